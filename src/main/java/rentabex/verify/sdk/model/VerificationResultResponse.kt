/*
 * Gson maps the verification result reply body onto this class; only resultData and errorMessage
 * are declared nullable, since they may be absent.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class VerificationResultResponse(
    @SerializedName("data") val resultData: VerificationResultData?,
    @SerializedName("message") val message: String,
    @SerializedName("consolidated_message") val consolidatedMessage: String,
    @SerializedName("errorMessage") val errorMessage: String?
)
