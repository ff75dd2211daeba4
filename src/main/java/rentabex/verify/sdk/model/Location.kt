/*
 * Coordinates read by Gson from the JSON longitude and latitude keys.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("latitude")
    val latitude: Double
)
