/*
 * Gson-mapped description of the device and context a verification ran in, matched to snake_case
 * keys on the wire.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationMetadata(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("location") val location: Location,
    @SerializedName("device_ipv4") val deviceIp4: String,
    @SerializedName("device_ipv6") val deviceIp6: String,
    @SerializedName("system_name") val systemName: String,
    @SerializedName("system_version") val systemVersion: String,
    @SerializedName("device_identifier") val deviceIdentifier: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("extradata") val extraData: ExtraData? = null
)
