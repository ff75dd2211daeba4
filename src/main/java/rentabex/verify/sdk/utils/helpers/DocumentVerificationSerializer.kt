/*
 * Serializes a DocumentVerification into a JSON object in which metadata, data and artifacts are
 * always present and the numeric type and status are left out when zero. createCustomGson builds a
 * Gson with this serializer and the MainData and Artifacts serializers registered together.
 */
package rentabex.verify.sdk.utils.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import rentabex.verify.sdk.model.Artifacts
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.model.MainData

class DocumentVerificationSerializer : JsonSerializer<DocumentVerification> {
    override fun serialize(
        src: DocumentVerification,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()



        // context.serialize goes back through the calling Gson, so nested MainData and Artifacts
        // values pass through their registered serializers.
        jsonObject.add("metadata", context.serialize(src.verificationMetadata))
        // Zero is treated as unset, so type 0 produces no key; status follows the same rule below.
        if (src.type != 0) {
            jsonObject.addProperty("type", src.type)
        }

        jsonObject.add("data", context.serialize(src.data))

        jsonObject.add("artifacts", context.serialize(src.artifacts))
        if (src.status != 0) {
            jsonObject.addProperty("status", src.status)
        }

        return jsonObject
    }
}

fun createCustomGson(): Gson {
    return GsonBuilder()
        .registerTypeAdapter(
            DocumentVerification::class.java,
            DocumentVerificationSerializer()
        )
        .registerTypeAdapter(
            MainData::class.java,
            MainDataSerializer()
        )
        .registerTypeAdapter(
            Artifacts::class.java,
            ArtifactsSerializer()
        )
        .create()

}
