/*
 * Gson model pairing a numeric status value with its display title.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationStatus(
    @SerializedName("value") val value: Int,
    @SerializedName("title") val title: String
)
