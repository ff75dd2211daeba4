/*
 * Gson request body wrapping a single token, serialized under the key refresh_token.
 */
package rentabex.verify.sdk.request

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("refresh_token") val refreshToken: String
)
