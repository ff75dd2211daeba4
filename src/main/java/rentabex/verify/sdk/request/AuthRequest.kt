/*
 * Gson request body carrying the SDK key and secret; extraData defaults to null, and Gson's
 * default settings then leave it out of the JSON.
 */
package rentabex.verify.sdk.request

import com.google.gson.annotations.SerializedName
import rentabex.verify.sdk.model.ExtraData

data class AuthRequest(
    @SerializedName("sdk_key") val sdkKey: String,
    @SerializedName("sdk_secret") val sdkSecret: String,
    @SerializedName("extraData") val extraData: ExtraData? = null
)
