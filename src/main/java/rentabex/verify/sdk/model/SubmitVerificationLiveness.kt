/*
 * Gson maps liveness results: two Boolean flags and a String score.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Score stays text, so no numeric range is enforced here.
 */
data class SubmitVerificationLiveness(
  @SerializedName("passive_liveness_confirmed")
  val passiveLivenessConfirmed: Boolean,
  @SerializedName("active_liveness_confirmed")
  val activeLivenessConfirmed: Boolean,
  @SerializedName("score")
  val score: String
)
