/*
 * When the front-side capture animation ends and no ID number, birth date or expiry date has been
 * read yet, this switches the screen to back-side scanning and starts loading a card-flip GIF.
 * CardFlipRequestListener takes over once Glide has the GIF ready.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.bumptech.glide.Glide
import rentabex.verify.sdk.R

class CaptureFrontViewIdCardAnimationListener(private val activity: CameraXLivePreviewActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // If any one of these fields is already set, the flip is skipped and the screen stays as
        // it is.
        if (activity.viewModel!!.cameraXLiveData.idNo.value == null &&
            activity.viewModel!!.cameraXLiveData.dob.value == null &&
            activity.viewModel!!.cameraXLiveData.expiryDate.value == null
        ) {
            activity.viewModel!!.cameraXLiveData.setIsScanCompleteVisible(false)
            activity.viewModel!!.cameraXLiveData.setIsBackCardScanVisible(true)
            activity.viewModel!!.cameraXLiveData.setStatusText("")
            activity.logger.log("loading card flip animation")
            Glide.with(activity).asGif().load(R.drawable.card_flip)
                .listener(CardFlipRequestListener(activity))
                .into(activity.binding.imgBackcrdScan)
        }
    }
}
