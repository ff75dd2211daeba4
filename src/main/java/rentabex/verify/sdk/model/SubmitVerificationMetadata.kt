/*
 * Describes the device and context of a verification submission, serialized by Gson under
 * snake_case keys.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are required except gender and extradata, which default to null; deviceIp4 and
 * deviceIp6 map to the keys device_ipv4 and device_ipv6.
 */
data class SubmitVerificationMetadata(
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("location") val location: SubmitVerificationLocation,
    @SerializedName("device_ipv4") val deviceIp4: String,
    @SerializedName("device_ipv6") val deviceIp6: String,
    @SerializedName("system_name") val systemName: String,
    @SerializedName("system_version") val systemVersion: String,
    @SerializedName("device_identifier") val deviceIdentifier: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("extradata") val extraData: ExtraData? = null
)
