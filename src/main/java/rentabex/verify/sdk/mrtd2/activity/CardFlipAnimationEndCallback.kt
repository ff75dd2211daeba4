/*
 * Runs when the card-flip GIF stops playing; CardFlipRequestListener registers it and sets a
 * single loop so that the end is reached. It hides the turn-document hint and shows the back-side
 * instruction and scan overlay. It hides the transparent, scan-complete and flip views, then logs
 * a timestamp and closes the held image.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import rentabex.verify.sdk.R

class CardFlipAnimationEndCallback(private val activity: CameraXLivePreviewActivity) :
    Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable) {
        activity.logger.log("animation end")
        activity.binding.txtTurnDoc.visibility = View.GONE
        activity.viewModel!!.cameraXLiveData.setStatusText(activity
            .getString(R.string.scan_id_top_back_text))
        activity.viewModel!!.cameraXLiveData.setIsOverlayVisible(true)
        activity.viewModel!!.cameraXLiveData.setIsScanVisible(true)
        activity.viewModel!!.cameraXLiveData.setIsTransparentVisible(false)
        activity.viewModel!!.cameraXLiveData.setIsScanCompleteVisible(false)
        activity.viewModel!!.cameraXLiveData.setIsBackCardScanVisible(false)
        Log.d(
            "CameraXLivePreview", "onAnimationEnd: " + "start time "
                    + activity.viewModel!!.printCurrentTimeInLogs()
        )
        // mPImage must already be set when playback ends, since the !! throws on null.
        activity.mPImage!!.close()
    }
}
