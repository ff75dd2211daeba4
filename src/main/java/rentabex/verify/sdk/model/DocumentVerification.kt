/*
 * Models one document verification record, each field bound to its JSON key: metadata, an integer
 * type and status, the main data and the artifacts.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class DocumentVerification(
    @SerializedName("metadata")
    val verificationMetadata: VerificationMetadata,

    @SerializedName("type")
    val type: Int,

    @SerializedName("data")
    val data: MainData,

    @SerializedName("artifacts")
    val artifacts: Artifacts,

    @SerializedName("status")
    val status: Int
)
