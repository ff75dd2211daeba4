/*
 * Liveness result read by Gson from snake_case keys; both confirmations default to false and the
 * text score to empty.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class Liveness(
    @SerializedName("passive_liveness_confirmed")
    val passiveLivenessConfirmed: Boolean = false,
    @SerializedName("active_liveness_confirmed")
    val activeLivenessConfirmed: Boolean = false,
    @SerializedName("score")
    val score: String = ""
)
