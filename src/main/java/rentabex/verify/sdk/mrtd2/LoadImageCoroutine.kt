/*
 * Loads the image at a URL into a Bitmap through Glide, blocking until it finishes.
 */
package rentabex.verify.sdk.mrtd2

import android.app.Activity
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget

internal suspend fun loadImageBitmap (
    activity: Activity,
    url: String
): Bitmap? {
    val submit : FutureTarget<Bitmap> = Glide.with(activity.applicationContext)
        .asBitmap()
        .load(url)
        .submit()
    return try {
        // get() waits for Glide's request to complete, and any exception during loading makes the
        // function return null.
        submit.get()
    } catch (e: Exception) {
        null
    }
}
