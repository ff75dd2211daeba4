package rentabex.verify.sdk.utility

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Decoding of stored scan bytes for the result screens.
 */
object DataUtils {
    /** The scan image held in bytes, or null when there are none or they hold no image. */
    @JvmStatic
    fun getCropImageBitmap(context: Activity, bytes: ByteArray?): Bitmap? {
        if (bytes == null) return null
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options())
    }
}
