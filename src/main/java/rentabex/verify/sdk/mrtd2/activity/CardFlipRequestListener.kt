/*
 * Glide listener for the card-flip GIF. Once the GIF has loaded, it shows the turn-document hint,
 * limits playback to one play and attaches CardFlipAnimationEndCallback, so the back-side scan
 * screen follows when playback ends.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import rentabex.verify.sdk.R

class CardFlipRequestListener(private val activity: CameraXLivePreviewActivity) :
    RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean,
    ): Boolean {
        // Returning false leaves failure handling to Glide's default; nothing else reacts, so the
        // hint and back-side screen never appear.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        activity.binding.txtTurnDoc.visibility = View.VISIBLE
        activity.binding.txtTurnDoc.text = activity.getString(R.string.turn_document)
        activity.logger.log("resource ready to load")
        // A GIF that keeps looping never ends, so without this the end callback would not fire.
        resource.setLoopCount(1)
        resource.registerAnimationCallback(CardFlipAnimationEndCallback(activity))
        // Returning false lets Glide put the drawable into the view as usual.
        return false
    }
}
