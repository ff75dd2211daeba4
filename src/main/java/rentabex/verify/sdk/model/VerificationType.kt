/*
 * Gson model pairing a numeric verification type value with its title.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationType(
    @SerializedName("value") val value: Int,
    @SerializedName("title") val title: String
)
