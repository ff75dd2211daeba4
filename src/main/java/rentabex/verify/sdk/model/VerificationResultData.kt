/*
 * Gson-mapped record of one verification, linking its check results, device metadata, artifacts,
 * annotations, type and status under one id.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationResultData(
    @SerializedName("id") val id: String,
    @SerializedName("data") val verificationDetails: VerificationDetails,
    @SerializedName("metadata") val verificationMetadata: VerificationMetadata,
    @SerializedName("artifacts") val verificationArtifacts: VerificationArtifacts,
    @SerializedName("annotations") val annotations: Annotations,
    @SerializedName("type") val verificationType: VerificationType,
    @SerializedName("status") val verificationStatus: VerificationStatus
)
