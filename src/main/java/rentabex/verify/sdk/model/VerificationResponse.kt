/*
 * Gson-mapped reply to a verification request, with the result payload, optional messages and a
 * free-form details map.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationResponse(
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String?,
    @SerializedName("consolidated_message") val consolidatedMessage: String?,
    @SerializedName("details") val details: Map<String, Any>
)
