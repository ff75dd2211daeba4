/*
 * When the success animation ends, hides the selfie prompt, stores the captured image bytes in the
 * shared Utility instance and closes the liveness activity.
 */
package rentabex.mv.liveness

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import rentabex.verify.sdk.Utility

class TakeImageAnimatorListener(val activity: LivenessMainActivity, val bytes: ByteArray) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        activity.binding.txtTakeSelfie.visibility = View.INVISIBLE
        Utility.getInstance().liveImage = bytes
        activity.finish()
    }
}
