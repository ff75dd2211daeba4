/*
 * Wraps an AuthData payload with an optional message, an optional consolidated message and an
 * optional string-to-string details map, each defaulting to null.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("data")
    val data: AuthData,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("consolidated_message")
    val consolidatedMessage: String? = null,
    @SerializedName("details")
    val details: Map<String, String>? = null
)
