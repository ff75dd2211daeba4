package rentabex.mv.engine

import android.content.res.AssetManager
import android.graphics.Bitmap

class FaceDetector {

    companion object {
        init {
            // The native library loads once, on first use of this class; if it is missing, that
            // first use fails.
            System.loadLibrary("engine")
        }
    }

    /** Loads the detection model from the app's assets; 0 on success. */
    external fun loadModel(assetManager: AssetManager): Int

    /** The faces found in the bitmap, each as its box in the bitmap's pixels. */
    external fun detect(bitmap: Bitmap): List<FaceBox>

}
