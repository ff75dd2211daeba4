/*
 * Holds the authentication payload that Gson reads from snake_case JSON keys: access and refresh
 * tokens, their expiry values and expire-at values as doubles, an SDK configuration and a type
 * string.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("access_token_expiry")
    val accessTokenExpiry: Double,
    @SerializedName("refresh_token_expiry")
    val refreshTokenExpiry: Double,
    @SerializedName("access_token_expire_at")
    val accessTokenExpireAt: Double,
    @SerializedName("refresh_token_expire_at")
    val refreshTokenExpireAt: Double,
    @SerializedName("sdk_config")
    val sdkConfig: SDKConfig,
    @SerializedName("type")
    val type: String
)
