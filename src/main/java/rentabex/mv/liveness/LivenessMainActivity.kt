// STAND-IN for the selfie screen (a device: the front camera and the liveness engine). It shows
// the liveness layout and takes no picture; finishing it without a selfie leaves Utility.liveImage
// unset. toBitmap decodes a JPEG capture for TakeImageCaptureCallback. A later issue brings the
// camera and the engine for real.
package rentabex.mv.liveness

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Image
import android.os.Bundle
import rentabex.verify.sdk.databinding.LivenessActivityMainBinding
import rentabex.verify.sdk.mrtd2.activity.BaseActivity

class LivenessMainActivity : BaseActivity() {
    lateinit var binding: LivenessActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LivenessActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun toBitmap(image: Image): Bitmap? {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
