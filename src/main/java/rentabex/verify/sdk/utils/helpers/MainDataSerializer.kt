/*
 * Tells Gson how to write a MainData: the result is an object with at most the keys scan, NFC and
 * liveness, in that order. A section is omitted when it is null or equals a freshly constructed
 * default instance of its class, so a MainData with nothing filled in becomes {}. Non-empty
 * sections are handed back to the context, which serializes them with the Gson instance's usual
 * rules.
 */
package rentabex.verify.sdk.utils.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import rentabex.verify.sdk.model.Liveness
import rentabex.verify.sdk.model.MainData
import rentabex.verify.sdk.model.NFC
import rentabex.verify.sdk.model.Scan

class MainDataSerializer : JsonSerializer<MainData> {
    override fun serialize(src: MainData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject()

        src.scan?.let {
            if (!isScanEmpty(it)) {
                jsonObject.add("scan", context.serialize(it))
            }
        }

        src.nfc?.let {
            if (!isNfcEmpty(it)) {
                // This key is upper case, unlike the other two.
                jsonObject.add("NFC", context.serialize(it))
            }
        }

        src.liveness?.let {
            if (!isLivenessEmpty(it)) {
                jsonObject.add("liveness", context.serialize(it))
            }
        }

        return jsonObject
    }

    private fun isScanEmpty(scan: Scan): Boolean {
        return scan == Scan()  // Check if all fields are empty
    }

    private fun isNfcEmpty(nfc: NFC): Boolean {
        return nfc == NFC()  // Check if all fields are empty
    }

    private fun isLivenessEmpty(liveness: Liveness): Boolean {
        return liveness == Liveness()  // Check if all fields have their default values
    }
}
