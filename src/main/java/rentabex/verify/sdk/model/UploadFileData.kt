/*
 * Wraps the file key that Gson reads from the file_key JSON field.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class UploadFileData(
    @SerializedName("file_key") val fileKey: String
)
