/*
 * Uploads an image file as a multipart request and returns the image URL that the server reports.
 * The file goes out as a JPEG part named image, with its file name as a separate plain-text part.
 * The client is built from the SDK's base URL and register token. The call runs synchronously. On
 * a non-successful response, the API object is asked to show a retry snackbar and an empty string
 * is returned.
 */
package rentabex.verify.sdk.mrtd2

import android.app.Activity
import android.util.Log
import java.io.File
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun uploadImageFile (
    imageFile: File,
    activity: Activity,
    api: CallCompanyScanAPI
): String {
    // Stays empty unless a successful response supplies data.image_url.
    var imageUrl = ""

    // create RequestBody instance from file
    val requestFile =
        imageFile.asRequestBody(
            "image/jpeg".toMediaTypeOrNull()
        )

    // MultipartBody.Part is used to send also the actual file name
    val body =
        MultipartBody.Part.createFormData("image", imageFile.name, requestFile)

    // add another part within the multipart request
    val fileName =
        imageFile.name.toRequestBody(
            "text/plain".toMediaTypeOrNull()
        )

    val fileUploadService = APIClient.getClient(
        activity,
        RentabexSDK.getInstance().baseURL,
        RentabexSDK.getInstance().registerToken
    ).create(APIInterface::class.java)
    // execute() runs the call on the current thread rather than enqueueing it.
    val fileUpload = fileUploadService.callUploadFile(fileName, body).execute()
    Log.d("TAG", "uploadImage: '" + fileUpload.body())
    if (fileUpload.isSuccessful) {
        val responseJson = JSONObject(fileUpload.body()?.string() ?: "{}")
        val data = responseJson.getJSONObject("data")
        Log.d("TAG", "handleImages:response " + data.getString("image_url"))
        imageUrl = data.getString("image_url")
    } else {
        // The retry snackbar needs a root view, so it appears only when some view in the activity
        // has focus.
        activity.currentFocus?.rootView?.let {
            api.showSnackbarWithRetry(
                it,
                activity,
                imageFile
            )
        }
    }

    return imageUrl

}
