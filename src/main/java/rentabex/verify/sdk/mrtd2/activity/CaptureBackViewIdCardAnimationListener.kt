/*
 * Hands control back to the view model once the back-side capture animation ends, passing the
 * activity so it can continue the flow.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CaptureBackViewIdCardAnimationListener(private val activity: CameraXLivePreviewActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.viewModel!!.handleAnimationCompleted(activity)
    }
}
