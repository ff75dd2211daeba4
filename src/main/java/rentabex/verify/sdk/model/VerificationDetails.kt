/*
 * Gson-mapped holder for scan, liveness and NFC results; a missing JSON key leaves that field
 * null.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationDetails(
    @SerializedName("scan") val scanDetails: ScanDetails?,
    @SerializedName("liveness") val livenessDetails: LivenessDetails?,
    @SerializedName("NFC") val nfcDetails: NfcDetails?
)
