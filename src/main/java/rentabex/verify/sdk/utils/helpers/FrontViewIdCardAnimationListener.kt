/*
 * After the front-side scan animation ends, marks the front of the ID card as scanned and plays a
 * one-shot card-flip GIF into the back-card image view, then switches the overlay state to
 * scanning the back. Control runs from the Animator end callback, through Glide's resource-ready
 * callback, to the GIF drawable's own end callback. All three touch the shared
 * CameraOverlayManager's binding and cameraXLiveData. The front byte array is passed to the view
 * model before the flip starts loading.
 */
package rentabex.verify.sdk.utils.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import rentabex.verify.sdkNew.R

class FrontViewIdCardAnimationListener(
    private val manager: CameraOverlayManager,
    private val byteArray: ByteArray,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        // Only proceeds when ID number, date of birth and expiry date are all still null; if any
        // one of them has a value, nothing here runs and no flip is shown.
        if (manager.viewModel.cameraXLiveData.idNo.value == null &&
            manager.viewModel.cameraXLiveData.DOB.value == null &&
            manager.viewModel.cameraXLiveData.expiryDate.value == null
        ) {
            manager.viewModel.cameraXLiveData.setIsScanCompleteVisible(false)
            manager.viewModel.cameraXLiveData.setIsBackCardScanVisible(true)
            manager.viewModel.cameraXLiveData.setStatusText("")
            manager.viewModel.scannedIdFrontViewCompleted(byteArray)
//             load this gif animation when front view of id card scan completed
            manager.logger.log("loading card flip animation")
            Glide.with(manager.activity)
                .asGif().load(R.drawable.card_flip)
                .listener(object :
                    RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Returning false leaves the failure to Glide's normal handling of the
                        // target; no state is changed, so the back-card view stays shown with
                        // empty status text.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        manager.binding.txtTurnDoc.visibility = View.VISIBLE
                        manager.binding.txtTurnDoc.text =
                            manager.activity.getString(R.string.turn_document)

                        manager.logger.log("resource ready to load")

                        // Playing once is what lets the drawable's onAnimationEnd below fire; an
                        // endlessly looping GIF would never reach it.
                        resource.setLoopCount(1)
                        resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback(){
                            override fun onAnimationEnd(drawable: Drawable) {
                                manager.logger.log("animation end")
                                manager.binding.txtTurnDoc.visibility = View.GONE
                                manager.viewModel.cameraXLiveData.setStatusText(
                                    manager.activity.getString(R.string.scan_id_top_back_text)
                                )
                                manager.viewModel.cameraXLiveData.setIsOverlayVisible(true)
                                manager.viewModel.cameraXLiveData.setIsScanVisible(true)
                                manager.viewModel.cameraXLiveData.setIsTransparentVisible(false)
                                manager.viewModel.cameraXLiveData.setIsScanCompleteVisible(false)
                                manager.viewModel.cameraXLiveData.setIsBackCardScanVisible(false)
                                manager.logger.log(
                                    "onAnimationEnd: start time " + manager.viewModel.printCurrentTimeInLogs()
                                )
                                // Closes the manager's mPImage only if it is set.
                                if (manager.mPImage != null) {
                                    manager.mPImage!!.close()
                                }
                            }
                        })
                        // Returning false lets Glide put the GIF into imgBackcrdScan and start it,
                        // which plays the flip with the callback just registered.
                        return false
                    }
                }).into(manager.binding.imgBackcrdScan)
        }
    }
}
