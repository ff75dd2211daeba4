/*
 * Models an upload reply: the file key under data, plus optional message texts and untyped
 * details.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class UploadFileResponse(
    @SerializedName("data") val data: UploadFileData,
    @SerializedName("message") val message: String?,
    @SerializedName("consolidated_message") val consolidatedMessage: String?,
    @SerializedName("details") val details: Any?
)
