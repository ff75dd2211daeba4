/*
 * Hands control back to the view model when an animation finishes, by calling
 * handleAnimationCompleted on the manager's view model.
 */
package rentabex.verify.sdk.utils.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class BackViewIdCardAnimationListener(private val manager: CameraOverlayManager) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        manager.viewModel.handleAnimationCompleted()
    }
}
