package rentabex.verify.sdk.mrtd2.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.databinding.ActivityStartScanningBinding

/**
 * The last screen before the camera, and the one a scan starts over from: Start scanning opens
 * CameraXLivePreviewActivity with the document type received under doc_key. The gear opens the SDK
 * settings for a dealer allowed to manage features.
 */
class StartScanningActivity : BaseActivity() {
    private lateinit var binding: ActivityStartScanningBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartScanningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            binding.layoutHeader.imgBack.setSVG(SVG.getFromResource(resources, R.raw.back))
        } catch (ignored: SVGParseException) {
        }
        binding.layoutHeader.imgBack.setOnClickListener { finish() }
        binding.lottieAnimationView.setAnimation(R.raw.scan)
        binding.lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        binding.lottieAnimationView.playAnimation()
        binding.imgSetting.visibility =
            if (OtherConstant.getInstance().needToShowSettingScreen) View.VISIBLE else View.GONE
        binding.imgSetting.setOnClickListener { startActivity(Intent(this, SDKSettingScreen::class.java)) }
        binding.btnStartScanning.setOnClickListener {
            val docKey = getString(R.string.doc_key)
            val next = Intent(this, CameraXLivePreviewActivity::class.java)
            next.putExtra(docKey, intent.getStringExtra(docKey))
            startActivity(next)
            finish()
        }
    }
}
