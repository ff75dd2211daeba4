package rentabex.mv.liveness

import android.content.res.AssetManager
import android.graphics.Bitmap
import rentabex.mv.engine.FaceDetector

/**
 * The liveness screen's access to the face engine: each camera frame is turned upright and
 * handed to the engine's [FaceDetector].
 */
class EngineWrappers(private val assets: AssetManager) {

    private var detector: FaceDetector? = null

    /** Loads the engine's model; false when it can't be loaded. */
    fun init(): Boolean {
        val faceDetector = FaceDetector()
        detector = faceDetector
        return faceDetector.loadModel(assets) == 0
    }

    /**
     * Looks for a face in an NV21 frame of width × height. The orientation is the EXIF one of
     * the frame (7 for the front camera held upright: turned and mirrored), and the box comes
     * back in the upright frame's pixels; with no face the result has hasFace false.
     */
    fun detect(yuv: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult {
        val face = detector?.detect(toUprightBitmap(yuv, width, height, orientation))?.firstOrNull()
            ?: return DetectionResult()
        return DetectionResult(face, System.currentTimeMillis(), true)
    }

    fun destroy() {
        detector = null
    }

    private fun toUprightBitmap(yuv: ByteArray, width: Int, height: Int, orientation: Int): Bitmap {
        val turned = orientation in 5..8
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // NV21: the Y plane, then interleaved V and U for each 2×2 block
                val luma = (yuv[y * width + x].toInt() and 0xff) - 16
                val chroma = width * height + (y / 2) * width + (x / 2) * 2
                val v = (yuv[chroma].toInt() and 0xff) - 128
                val u = (yuv[chroma + 1].toInt() and 0xff) - 128
                val r = (1.164f * luma + 1.596f * v).toInt().coerceIn(0, 255)
                val g = (1.164f * luma - 0.392f * u - 0.813f * v).toInt().coerceIn(0, 255)
                val b = (1.164f * luma + 2.017f * u).toInt().coerceIn(0, 255)
                // Where this pixel shows in the upright frame, by its EXIF orientation
                val at = when (orientation) {
                    2 -> y * width + width - 1 - x
                    3 -> (height - 1 - y) * width + width - 1 - x
                    4 -> (height - 1 - y) * width + x
                    5 -> x * height + y
                    6 -> x * height + height - 1 - y
                    7 -> (width - 1 - x) * height + height - 1 - y
                    8 -> (width - 1 - x) * height + y
                    else -> y * width + x
                }
                pixels[at] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return if (turned) Bitmap.createBitmap(pixels, height, width, Bitmap.Config.ARGB_8888)
        else Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
