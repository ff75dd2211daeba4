/*
 * Logs that the passport scan is complete when the animation ends, then calls the view model's
 * handleAnimationCompleted.
 */
package rentabex.verify.sdk.utils.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PassportImageAnimationListener(private val manager: CameraOverlayManager) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        manager.logger.log("passport scan completed")

        manager.viewModel.handleAnimationCompleted()
    }
}
