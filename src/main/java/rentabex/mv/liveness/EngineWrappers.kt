package rentabex.mv.liveness

import android.content.res.AssetManager

/**
 * Stand-in for the native face engine (libengine.so, which can't be had): it prepares nothing and
 * finds no face in any frame. The face-detection issue replaces it for real.
 */
class EngineWrappers(private val assets: AssetManager) {

    fun init(): Boolean = true

    /** Looks for a face in an NV21 frame; the stand-in always answers "no face". */
    fun detect(yuv: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult = DetectionResult()

    fun destroy() {}
}
