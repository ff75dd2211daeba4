/*
 * Gson maps a coordinate pair as Doubles under longitude and latitude keys.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class SubmitVerificationLocation(
  @SerializedName("longitude")
  val longitude: Double,
  @SerializedName("latitude")
  val latitude: Double
)
