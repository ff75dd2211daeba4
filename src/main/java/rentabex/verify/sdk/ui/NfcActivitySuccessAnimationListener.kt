/*
 * When the success animation ends, closes the dialog and then the tag, then lets the NFC activity
 * dismiss its dialog. Only after that does it start liveness validation through the activity's
 * view model.
 */
package rentabex.verify.sdk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import rentabex.verify.sdk.model.TagProvider

class NfcActivitySuccessAnimationListener(private val dialog: Dialog, private val nfcActivity: NfcActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        dialog.dismiss()
        TagProvider.closeTag()
        nfcActivity.dismissDialog()
        nfcActivity.viewModel.validateLivensUser()
    }
}
