/*
 * Groups three nullable sections read by Gson; nfc maps from the uppercase NFC key.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class MainData(
    @SerializedName("scan")
    val scan: Scan?,
    @SerializedName("NFC")
    val nfc: NFC?,
    @SerializedName("liveness")
    val liveness: Liveness?,

)
