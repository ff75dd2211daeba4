/*
 * CameraX capture callback for LiveNessActivity. On success, the activity converts the captured
 * frame to a bitmap, which is encoded as PNG and stored as Utility's liveImage. The recording
 * layout then gives way to the success layout, and the completion animation plays. The activity
 * finishes when that animation ends.
 */
package rentabex.verify.sdk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

import java.io.ByteArrayOutputStream

import rentabex.verify.sdk.utils.Utility

class LiveNessActivityImageCaptureCallback(private val activity: LiveNessActivity) :
    ImageCapture.OnImageCapturedCallback() {
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    override fun onCaptureSuccess(image: ImageProxy) {

        // If the ImageProxy has no underlying image, or toBitmap returns null, nothing is stored
        // or shown and the activity stays open.
        val bitmap = image.image?.let { with(activity) { it.toBitmap() } }
        // The bitmap holds its own copy of the pixels, so the capture's buffer goes back to CameraX.
        image.close()
        if (bitmap != null) {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val imageBytes = outputStream.toByteArray()

            Utility.getInstance().liveImage = imageBytes
            activity.binding.lytStartRecording.visibility = View.INVISIBLE
            activity.binding.lyutSucess.visibility = View.VISIBLE
            activity.binding.imgScanComplete.playAnimation()
            activity.binding.imgScanComplete.setMaxFrame(80)
            activity.binding.imgScanComplete.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    activity.binding.txtTakeSelfie.visibility = View.INVISIBLE
                    Utility.getInstance().liveImage = imageBytes
                    // The activity finishes only after the animation ends, so the success state
                    // stays visible until then.
                    activity.finish()

                }
            })
        }
    }

    override fun onError(exc: ImageCaptureException) {
    }
}
