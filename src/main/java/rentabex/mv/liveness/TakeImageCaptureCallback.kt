package rentabex.mv.liveness

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import rentabex.verify.sdk.Utility

class TakeImageCaptureCallback(val activity: LivenessMainActivity) : ImageCapture.OnImageCapturedCallback() {

    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    override fun onCaptureSuccess(image: ImageProxy) {
        // A null image or a failed conversion skips every step below, so the UI does not move on.
        val bitmap: Bitmap? = image.image?.let { activity.toBitmap(it) }
        // The bitmap holds a copy, so the capture's buffer goes back to the camera.
        image.close()
        bitmap?.let {
            val baos = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val bytes = baos.toByteArray()
            // Stored as lossless PNG bytes; the animator listener stores the same bytes again once
            // the animation ends.
            Utility.getInstance().liveImage = bytes
            activity.binding.lytStartRecording.visibility = View.INVISIBLE
            activity.binding.lyutSucess.visibility = View.VISIBLE
            activity.binding.imgScanComplete.playAnimation()
            // Set after playback starts so the success animation stops at frame 80.
            activity.binding.imgScanComplete.setMaxFrame(80)
            activity.binding.imgScanComplete.addAnimatorListener(TakeImageAnimatorListener(activity, bytes))
        }
    }

    /**
     * A failed capture shows the rescan panel, whose tap lets the face be held for a new capture.
     */
    override fun onError(exc: ImageCaptureException) {
        activity.binding.lyoutScanFail.visibility = View.VISIBLE
    }
}
