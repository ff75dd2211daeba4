/*
 * When the success animation ends, this dismisses the dialog, calls TagProvider.closeTag, and
 * dismisses the waiting activity's dialog. It then starts liveness validation on the activity's
 * view model, which must be non-null.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import rentabex.verify.sdk.model.TagProvider

class SuccessDialogAnimationListener(
    private val dialog: Dialog,
    private val waitingActivity: WaitingForNfcActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        dialog.dismiss()
        TagProvider.closeTag()
        waitingActivity.dismissDialog()
        waitingActivity.viewModel!!.validateLivenessUser(waitingActivity)
    }
}
