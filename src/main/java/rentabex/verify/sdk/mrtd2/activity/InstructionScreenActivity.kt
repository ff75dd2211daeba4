package rentabex.verify.sdk.mrtd2.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.ActivityInstructionBinding

/**
 * The three steps of a verification (scan, chip, selfie), shown before a scan when the host has
 * switched instructions on. Next leads to StartScanningActivity with the document type, which
 * travels in Utility.selectedDoc (the doc_key extra of this screen holds only the key). The gear
 * opens the SDK settings for a dealer allowed to manage features.
 */
class InstructionScreenActivity : BaseActivity() {
    private lateinit var binding: ActivityInstructionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstructionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            binding.layoutHeader.imgBack.setSVG(SVG.getFromResource(resources, R.raw.back))
        } catch (ignored: SVGParseException) {
        }
        binding.layoutHeader.imgBack.setOnClickListener { finish() }
        binding.imgSetting.visibility =
            if (OtherConstant.getInstance().needToShowSettingScreen) View.VISIBLE else View.GONE
        binding.imgSetting.setOnClickListener { startActivity(Intent(this, SDKSettingScreen::class.java)) }
        binding.btnNext.setOnClickListener {
            val intent = Intent(this, StartScanningActivity::class.java)
            intent.putExtra(getString(R.string.doc_key), Utility.getInstance().selectedDoc)
            startActivity(intent)
            finish()
        }
    }
}
