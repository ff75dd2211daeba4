/*
 * Holds a Gson-mapped refresh-token reply: the required token data, plus an optional message,
 * consolidated message and untyped details.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("data")
    val data: TokenData,

    @SerializedName("message")
    val message: String?,
    @SerializedName("consolidated_message")
    val consolidatedMessage: String?,

    @SerializedName("details")
    val details: Any? // Nullable for case of null details
)
