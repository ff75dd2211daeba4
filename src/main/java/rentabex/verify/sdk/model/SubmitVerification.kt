/*
 * Top-level JSON body that Gson maps, nesting metadata, data and artifacts objects beside integer
 * type and status codes.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Property verificationMetadata maps to the key metadata.
 */
data class SubmitVerification(
  @SerializedName("metadata")
  val verificationMetadata: SubmitVerificationMetadata,
  @SerializedName("type")
  val type: Int,
  @SerializedName("data")
  val data: SubmitVerificationMainData,
  @SerializedName("artifacts")
  val artifacts: SubmitVerificationArtifacts,
  @SerializedName("status")
  val status: Int
)
