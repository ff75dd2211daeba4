/*
 * Holds an access token with two Double timing fields, the expire-at one being marked as a
 * timestamp.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class TokenData(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("access_token_expiry") val accessTokenExpiry: Double,
    @SerializedName("access_token_expire_at") val accessTokenExpireAt: Double // timestamp
)
