// STAND-IN for the liveness engine's face detector (native libengine.so, not in the tree): the
// model always loads (0) and no face is ever found. A later issue brings the detector for real.
package rentabex.mv.engine

import android.content.res.AssetManager
import android.graphics.Bitmap

class FaceDetector {
    fun loadModel(assetManager: AssetManager): Int = 0

    fun detect(bitmap: Bitmap): List<FaceBox> = emptyList()
}
