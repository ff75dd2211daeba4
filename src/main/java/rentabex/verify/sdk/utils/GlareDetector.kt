/*
 * Detects glare in a bitmap through native code, loading the engine library on first use of the
 * object.
 */
package rentabex.verify.sdk.utils

import android.graphics.Bitmap

object GlareDetector {

    init {
        System.loadLibrary("engine")
    }

    external fun isGlareDetected(bitmap: Bitmap): Boolean

}
