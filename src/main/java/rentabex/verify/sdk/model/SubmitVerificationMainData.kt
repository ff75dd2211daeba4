/*
 * Holds the optional scan, NFC and liveness sections of a verification submission.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class SubmitVerificationMainData(
    @SerializedName("scan") val scan: SubmitVerificationScan?,
    @SerializedName("NFC") val nfc: SubmitVerificationNFC?,
    @SerializedName("liveness")
    val liveness: SubmitVerificationLiveness?
)
