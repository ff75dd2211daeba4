/*
 * Retries an image upload by passing the file to the API's uploadImage.
 */
package rentabex.verify.sdk.mrtd2

import android.app.Activity
import java.io.File

internal suspend fun showSnackbarRetry(
    api: CallCompanyScanAPI,
    activity: Activity,
    imageFile: File
) {
    api.uploadImage(activity, imageFile)
}
