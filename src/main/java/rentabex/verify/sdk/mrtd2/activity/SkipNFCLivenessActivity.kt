/*
 * Runs a liveness and face-match flow without an NFC step, showing a rotating loader while it
 * reacts to LiveData from SkipNFCLivenessViewModel. onCreate stops at a dialog on a rooted device.
 * Otherwise initView sizes the views, passes the selected document to the view model, subscribes
 * to its LiveData and reports connectivity. When the view model signals liveness, the liveness
 * activity is launched. Its result leads either to face-match validation or to a location or
 * completion step. Navigation events from the view model finish this screen and open the
 * document-selection or success screen. Back presses and reconnect checks are gated on whether an
 * API call has been made.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import rentabex.mv.liveness.LivenessMainActivity
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.ActivitySkipNfcBinding
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.mrtd2.activity.viewmodel.SkipNFCLivenessViewModel
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck
import rentabex.verify.sdk.utility.PermissionAndLocationHelper

class SkipNFCLivenessActivity : BaseActivity() {

    private lateinit var binding: ActivitySkipNfcBinding

    private lateinit var viewModel: SkipNFCLivenessViewModel

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity starts. The result code and data are ignored, and the outcome is read from
     * Utility's shared liveImage instead.
     */
    private val liveNessLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        Log.d(tag, "onActivityResult: ")
        // A non-null live image goes on to face-match validation. Without one, the flow takes the
        // location or completion path chosen by handleLocationPermission.
        if (Utility.getInstance().liveImage != null) {
            viewModel.validateFaceMatchAction()
        } else
            handleLocationPermission()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySkipNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)


        viewModel = ViewModelProvider(this)[SkipNFCLivenessViewModel::class.java]

        // On a rooted device only the dialog is shown. initView never runs, so no observers are
        // attached and nothing in the flow starts.
        if (RootedCheck.getInstance().isRootedDevice(applicationContext))
            RootedCheck.getInstance().showRootedDeviceDialog(this,
                getString(R.string.root_dialog),
                getString(R.string.root_desc),
                getString(R.string.root_btn)
            )
        else {
            initView()
        }
    }

    ///////////// init ////////////
    private fun initView() {
        setLayoutAndTextSize()
        // The selected document is handed to the view model before observers attach and before the
        // connectivity check starts the flow.
        handleIntentExtras()
        observeViewModel()
        // Kicks off the flow by reporting current connectivity. The view model answers through the
        // observers registered just above.
        viewModel.handleInternetConnectionData(isInternetAvailable)
    }

    private fun observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so callbacks only run while it is
        // started and are removed when it is destroyed.
        viewModel.getFinishActivity().observe(this) { finishActivityData ->
            handleFinishActivity(finishActivityData)
        }

        viewModel.getIsLiveness().observe(this) { isLivenessData ->
            handleLiveness(isLivenessData)
        }

        viewModel.openActivity.observe(this) { openActivityData ->
            handleOpenActivity(openActivityData)
        }

        viewModel.getInternetConnection().observe(this) { internetConnectionData ->
            handleInternetConnection(internetConnectionData)
        }

        viewModel.getHandleLocationData().observe(this) { callLocationData ->
            handleLocationData(callLocationData)
        }

        viewModel.getLivenessBitmap().observe(this) { bitmap ->
            bitmap?.let { setLivenessBitmap(it) }
        }

        viewModel.getScanBitmap().observe(this) { bitmap ->
            bitmap?.let { setScanBitmap(it) }
        }

        // Face match failures are observed but not acted upon here
        viewModel.getFaceMatchApiFail().observe(this) {
        }
    }

    private fun openAlertDialog(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.face_error_title))
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.face_error_retry)) { _, _ ->
                    viewModel.extractFacesFromPhoto()
                }
                .setNegativeButton(getString(R.string.face_error_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.getImageMatchedResult(
                        "0"
                    )
                }
                .show()
        }
    }

    private fun setLivenessBitmap(bitmap: Bitmap) {
        binding.imgTest123.setImageBitmap(bitmap)
    }

    private fun setScanBitmap(bitmap: Bitmap) {
        binding.imgTest12.setImageBitmap(bitmap)
    }

    private fun handleFinishActivity(shouldFinish: Boolean) {
        if (shouldFinish) {
            // Finishing first and then overriding the transition replaces the default exit
            // animation with a fade.
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private fun handleLiveness(isLiveness: Boolean) {
        if (isLiveness)
            openLivenessScreen()
    }

    private fun handleOpenActivity(activityClass: Class<*>?) {
        activityClass?.let {
            if (activityClass == SelectDocumentActivity::class.java)
                openSelectDocumentScreen()
            else {
                val intent = Intent(this, ComparisionSuccessful::class.java)
                // CLEAR_TASK together with NEW_TASK clears the existing task, making the success
                // screen the root so back cannot return into this flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }
        }
    }

    private fun handleInternetConnection(isAvailable: Boolean) {
        if (isAvailable.not()) {
            // The second argument is true only while the activity is neither finishing nor
            // destroyed.
            ErrorUtility.getInstance().showNoInternetDialog(this, isFinishing.not() && isDestroyed.not())
        }
    }

    private fun handleLocationData(callLocationData: Boolean) {
        if (callLocationData) {
            handleLocationData()
        }
    }

    /**
     * The extra key comes from a string resource. A missing or null extra leaves the view model's
     * selected document unset.
     */
    private fun handleIntentExtras() {
        if (intent.hasExtra(
                getString(R.string.doc_key))
        ) {
            val selectedDoc: String? = intent.getStringExtra(getString(R.string.doc_key))
            selectedDoc?.let {
                viewModel.setSelectedDoc(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from ErrorUtility's connectivity manager when the screen is
        // destroyed.
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
    }

    /**
     * Sizes come from TextSizeConverter scaling design units: 24 for loader width and height, 32
     * for the label's top margin, 20 for its text size in pixels.
     */
    private fun setLayoutAndTextSize() {
        val textSizeConverter = TextSizeConverter(
            applicationContext
        )
        textSizeConverter.changeStatusBarColor(this)
        var params = binding.imgLoader.layoutParams
        params.width = textSizeConverter.getWidth(24)
        params.height = textSizeConverter.getHeight(24)
        binding.imgLoader.layoutParams = params
        params = binding.txtValidating.layoutParams
        // The cast requires txtValidating to sit in a LinearLayout. Any other parent throws
        // ClassCastException here.
        val marginLayoutParam: LinearLayout.LayoutParams = params as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(32), 0, 0)
        binding.txtValidating.layoutParams = marginLayoutParam
        binding.txtValidating.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )
        val animRotate: Animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        // fillAfter keeps the view at the animation's final transform once it ends.
        animRotate.fillAfter = true
        binding.imgLoader.startAnimation(animRotate)
    }

    private fun openLivenessScreen() {
        val intentLiveness = Intent(this, LivenessMainActivity::class.java)
        // Launching through the registered launcher is what makes the callback above run when the
        // liveness screen returns.
        liveNessLauncher.launch(intentLiveness)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun handleLocationPermission() {
        // Case-insensitive match on the configured app name: a match requests location and calls
        // callAMLCrop with true; anything else only validates completion.
        if (OtherConstant.getInstance().appName.equals(getString(R.string.overify),true)) {
            requestLocationData()
        } else {
            viewModel.validateJustCompletion()
        }
    }

    override fun onBackPressed() {
        Log.d(tag, "onBackPressed: ${viewModel.getIsApiCalled().value}")
        // Back works only when the flag is exactly false. Both true and a null value, such as
        // before the view model sets it, swallow the press.
        if (viewModel.getIsApiCalled().value == false)
            onBackPressedDispatcher.onBackPressed()
    }

    private fun requestLocationData() {
        PermissionAndLocationHelper.requestPermissionAndLocation(
            this,
            object : PermissionAndLocationHelper.ResultCallback {

                override fun onResult(latitude: Double, longitude: Double, address: String) {
                    viewModel.callAMLCrop(
                        this@SkipNFCLivenessActivity,
                        latitude,
                        longitude,
                        address,
                        true
                    )
                }

            }
        )
    }

    private fun openSelectDocumentScreen() {
        val i = Intent(this, SelectDocumentActivity::class.java)
        // Assigning flags replaces any flags already on the intent rather than adding to them.
        // This screen is not explicitly finished here.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    /**
     * Called by BaseActivity when the network becomes available. Connectivity is re-reported only
     * while no API call has been made, so a request in progress is not restarted.
     */
    override fun onAvailable() {
        if (viewModel.getIsApiCalled().value == false)
            viewModel.handleInternetConnectionData(isInternetAvailable)
    }

    /**
     * Same request as requestLocationData but passes false to callAMLCrop. This one is triggered
     * by the view model's handleLocationData event, not by a liveness result without an image.
     */
    private fun handleLocationData() {
        PermissionAndLocationHelper.requestPermissionAndLocation(
            this,
            object : PermissionAndLocationHelper.ResultCallback {

                override fun onResult(latitude: Double, longitude: Double, address: String) {
                    viewModel.callAMLCrop(this@SkipNFCLivenessActivity, latitude, longitude, address, false)
                }

            }
        )
    }


}
