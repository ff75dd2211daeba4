package rentabex.verify.sdk.mrtd2.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.databinding.ActivitySelectDocumentBinding

/**
 * Where the flow returns when the server refuses a step: the user picks the document type (ID card
 * or e-passport) and starts the verification again. The gear opens the SDK settings for a dealer
 * allowed to manage features.
 */
class SelectDocumentActivity : BaseActivity() {
    private lateinit var binding: ActivitySelectDocumentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val documents = arrayOf(getString(R.string.id_card), getString(R.string.e_passport))
        binding.docDropdown.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, documents)
        binding.imgBackRemove.setOnClickListener { finish() }
        binding.imgSetting.visibility =
            if (OtherConstant.getInstance().needToShowSettingScreen) View.VISIBLE else View.GONE
        binding.imgSetting.setOnClickListener { startActivity(Intent(this, SDKSettingScreen::class.java)) }
        binding.verification.setOnClickListener {
            if (binding.docDropdown.selectedItemPosition == 1) {
                RentabexSDK.getInstance().passportScan(this)
            } else {
                RentabexSDK.getInstance().documentScan(this)
            }
            finish()
        }
    }
}
