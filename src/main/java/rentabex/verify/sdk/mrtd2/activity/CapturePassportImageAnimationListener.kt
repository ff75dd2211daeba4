/*
 * Logs completion and hands control to the view model when the passport capture animation ends;
 * viewModel must be non-null by then or the !! throws.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CapturePassportImageAnimationListener(private val activity: CameraXLivePreviewActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.logger.log("passport scan completed")
        activity.viewModel!!.handleAnimationCompleted(activity)
    }
}
