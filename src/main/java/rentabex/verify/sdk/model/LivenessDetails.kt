/*
 * Liveness result read by Gson from snake_case keys; unlike Liveness, every field must be passed
 * to the constructor.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class LivenessDetails(
    @SerializedName("active_liveness_confirmed")
    val activeLivenessConfirmed: Boolean,
    @SerializedName("passive_liveness_confirmed")
    val passiveLivenessConfirmed: Boolean,
    @SerializedName("score")
    val score: String
)
