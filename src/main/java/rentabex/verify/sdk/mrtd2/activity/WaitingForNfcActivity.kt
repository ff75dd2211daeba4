/*
 * Runs the NFC chip-reading step. It checks for rooting, connectivity and an NFC adapter, then
 * uses foreground dispatch so that each tapped tag arrives in onNewIntent. The tag goes to
 * WaitingForNFCViewModel, which reads an e-passport or does a BAC read of an ID card. The view
 * model reports back through LiveData, and setObservable routes those values to the progress,
 * error and result handlers. On success the chip fields are copied into JSON objects and the
 * IDCardNFCData singleton and passed to NFCFragment, and a completion animation leads on to
 * liveness validation. Progress, failure and success sheets open only while isActivityRunning is
 * true.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieDrawable
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import io.reactivex.disposables.CompositeDisposable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.ActivityWaitingForNfcBinding
import rentabex.verify.sdk.databinding.BottomSheetDialogBinding
import rentabex.verify.sdk.databinding.DialogBackBinding
import rentabex.verify.sdk.databinding.DialogFailureNfcBinding
import rentabex.verify.sdk.databinding.DialogSuccessBinding
import rentabex.verify.sdk.id_card.jmrtd.BACKey
import rentabex.verify.sdk.id_card.jmrtd.BACKeySpec
import rentabex.verify.sdk.id_card.omn.OmanCardDG10File
import rentabex.verify.sdk.id_card.omn.OmanCardDG11File
import rentabex.verify.sdk.id_card.omn.OmanCardDG13File
import rentabex.verify.sdk.id_card.omn.OmanCardDG1File
import rentabex.verify.sdk.id_card.omn.OmanCardDG4File
import rentabex.verify.sdk.id_card.omn.OmanCardDG6File
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.model.TagProvider
import rentabex.verify.sdk.mrtd2.CallCompanyScanAPI
import rentabex.verify.sdk.mrtd2.CompleteCallingCompanyScanListner
import rentabex.verify.sdk.mrtd2.activity.viewmodel.WaitingForNFCViewModel
import rentabex.verify.sdk.mrtd2.resultcallback.Result
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.IDCardNFCData
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck

import org.json.JSONException
import org.json.JSONObject

/**
 * onAvailable is overridden from BaseActivity. The rest of the flow hangs on Android lifecycle
 * callbacks: onCreate, onNewIntent, onResume, onPause, onStop and onDestroy.
 */
class WaitingForNfcActivity : BaseActivity() {

    companion object {
        private const val TAG = "WaitingForNfcActivity"
    }

    /**
     * Null when the device has no NFC hardware, because getDefaultAdapter returns null then.
     * initAdapter and the settings-result callback both fetch it again, so its value reflects the
     * most recent check.
     */
    protected var mNfcAdapter: NfcAdapter? = null
    /**
     * Built only when an adapter exists and is enabled. While it is null, onResume enables no
     * foreground dispatch, so tapped tags are not routed to this activity.
     */
    protected var pendingIntent: PendingIntent? = null
    /**
     * Set to true in initView and again in onResume. It is cleared in onStop, in onDestroy, and in
     * onPause when finishing. showDialog, showSuccessDialog and showFailureDialog do nothing while
     * it is false.
     */
    private var isActivityRunning: Boolean = false
    /**
     * Inflated in onCreate. Every later access dereferences it with !!, so no view code may run
     * before onCreate.
     */
    private var binding: ActivityWaitingForNfcBinding? = null
    /**
     * Created in setLayoutAndTextSize and used afterwards by every sizing step, including the
     * dialogs. Text sizes from it are applied with COMPLEX_UNIT_PX, so getTextSize is read as a
     * pixel value.
     */
    private var textSizeConverter: TextSizeConverter? = null

    /**
     * Scoped to this activity through ViewModelProvider, so it keeps the read state, selected
     * document and LiveData across configuration changes. It is internal, so other code in the
     * module can reach it.
     */
    internal var viewModel: WaitingForNFCViewModel? = null
    private var idCardNFCData: IDCardNFCData? = null

    /**
     * Handles the return from the system NFC settings screen. It repeats initAdapter's adapter
     * check, so an adapter the user has just enabled gets its PendingIntent and onResume can start
     * dispatch. The settings screen gives RESULT_CANCELED when the user leaves it with back.
     */
    private val nfcSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK || result.resultCode == RESULT_CANCELED) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
            if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
                // FLAG_MUTABLE lets the NFC service add the tag extra to this intent.
                // FLAG_ACTIVITY_SINGLE_TOP makes the tap come back to this running instance
                // through onNewIntent instead of creating a new activity.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        this, 0,
                        Intent(this, this.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    // Below Android M no mutability flag is passed, and request code 0 is used on
                    // both paths.
                    PendingIntent.getActivity(
                        this, 0,
                        Intent(this, this.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        0
                    )
                }
            }else if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
                // The adapter exists but is switched off, so the inline panel whose button opens
                // NFC settings is shown.
                showNfcNotEnabledDialog()
            }else{
                // There is no adapter at all, so the not-supported message is shown and reading
                // cannot proceed.
                showNfcNotSupportedDialog()
            }
        }
    }

    /**
     * The input pattern for every date read from the ID card: eight digits with no separators.
     * formateDateFromstring uses it to reformat those dates before storing them.
     */
    private val dateFormate = "yyyyMMdd"
    /**
     * Collects the e-passport fields in storeNFCData. Because it is a field rather than a local, a
     * second successful read overwrites existing keys instead of starting from an empty object.
     */
    var personalHashmap = JSONObject()

    /**
     * Points into the most recent progress sheet. showDialog sets it and
     * setMrtdProgressBarPercentage reads it. While it and progressText are null, progress updates
     * change nothing.
     */
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    /**
     * Replaced by each showDialog call. onNewIntent dismisses both this and errorDialog before
     * readPassport opens a fresh progress sheet.
     */
    private var progressDialog: Dialog? = null
    private var errorDialog: Dialog? = null
    /**
     * Counts failure sheets shown during this activity's lifetime and is never reset.
     * showFailureDialog compares it with the view model's maxTry to decide when to skip NFC
     * automatically.
     */
    private var maxRetryCount = 0

    /**
     * The view model is obtained before the root check because onStop and onDestroy dereference it
     * even on the rooted path, where initView never runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaitingForNfcBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        viewModel = ViewModelProvider(this)[WaitingForNFCViewModel::class.java]
        RootedCheck.getInstance().setFlag(this)

        // On a rooted device only the rooted dialog is shown. initView is skipped, so no adapter,
        // observers, connectivity check or user validation is set up.
        if (RootedCheck.getInstance().isRootedDevice(applicationContext)) {
            RootedCheck.getInstance()
                .showRootedDeviceDialog(
                    this,
                    getString(R.string.root_dialog),
                    getString(R.string.root_desc),
                    getString(R.string.root_btn)
                )
        } else {
            initView()
        }
    }

    /**
     * Sizes and spaces every view of the static layout through TextSizeConverter and configures
     * the hidden inline NFC panel. It also decides whether the skip option is fixed locally or
     * requested from the view model.
     */
    private fun setLayoutAndTextSize() {
        textSizeConverter = TextSizeConverter(applicationContext)
        textSizeConverter!!.changeStatusBarColor(this)

        // A parse failure only prints the stack trace. The back icon then stays empty, but the
        // sizing below still runs.
        var svg: SVG? = null
        try {
            svg = SVG.getFromResource(resources, R.raw.back)
            binding!!.layoutHeader.imgBack.setSVG(svg)
            // With the preferred locale Arabic, the back arrow is turned 180 degrees to suit the
            // right-to-left layout.
            if (storage.preferredLocale.equals("ar", true)) {
                binding!!.layoutHeader.imgBack.rotation = 180f
            }
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }
        var params = binding!!.layoutHeader.imgBack.layoutParams
        params.width = textSizeConverter!!.getWidth(24)
        params.height = textSizeConverter!!.getHeight(24)
        binding!!.layoutHeader.imgBack.layoutParams = params

        // linearLayoutParam comes from the converter. Its margins are set here, and it then
        // replaces the header's layout params.
        var marginLayoutParams = textSizeConverter!!.linearLayoutParam
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(4), 0, 0)
        binding!!.layoutHeader.lytHeaderMain.layoutParams = marginLayoutParams

        binding!!.layoutHeader.txtHelp.text = getString(R.string.nfc_chip_rading)
        binding!!.layoutHeader.txtHelp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(17)
        )

        var padding = textSizeConverter!!.getPaddingORMarginValue(16)
        binding!!.layoutMainNfc.setPadding(padding, padding, padding, padding)

        // The step indicator spans the full width, and its height and top margin are scaled.
        params = binding!!.layoutStepMain.lytStep.layoutParams
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = textSizeConverter!!.getHeight(30)
        binding!!.layoutStepMain.lytStep.layoutParams = params

        marginLayoutParams =
            binding!!.layoutStepMain.lytStep.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(32), 0, 0)
        binding!!.layoutStepMain.lytStep.layoutParams = marginLayoutParams

        params = binding!!.layoutStepMain.txtStep1.layoutParams
        var iconSize = 22
        params.width = textSizeConverter!!.getWidth(iconSize)
        params.height = textSizeConverter!!.getHeight(iconSize)
        binding!!.layoutStepMain.txtStep1.layoutParams = params

        params = binding!!.layoutStepMain.txtStep2.layoutParams
        params.width = textSizeConverter!!.getWidth(iconSize)
        params.height = textSizeConverter!!.getHeight(iconSize)
        binding!!.layoutStepMain.txtStep2.layoutParams = params

        params = binding!!.layoutStepMain.txtStep3.layoutParams
        params.width = textSizeConverter!!.getWidth(iconSize)
        params.height = textSizeConverter!!.getHeight(iconSize)
        binding!!.layoutStepMain.txtStep3.layoutParams = params

        params = binding!!.layoutStepMain.viewStep1Divider.layoutParams
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = textSizeConverter!!.getHeight(2)
        binding!!.layoutStepMain.viewStep1Divider.layoutParams = params

        // Sets the step indicator images, the divider drawable and the pending tints shown on this
        // screen.
        binding!!.layoutStepMain.txtStep1.setImageResource(R.drawable.complete_step1)
        binding!!.layoutStepMain.txtStep2.setImageResource(R.drawable.scan_complete_step2)
        binding!!.layoutStepMain.txtStep3.imageTintList = ContextCompat.getColorStateList(this, R.color.dottedline_tint)
        binding!!.layoutStepMain.viewStep1Divider.setBackgroundResource(R.drawable.gradient_straight_line)
        binding!!.layoutStepMain.viewStep2Divider.backgroundTintList = ContextCompat.getColorStateList(this, R.color.dottedline_tint)

        marginLayoutParams = binding!!.txtTapHold.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(24), 0, 0)
        binding!!.txtTapHold.layoutParams = marginLayoutParams
        binding!!.txtTapHold.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(14)
        )
        marginLayoutParams = binding!!.txtTapHold.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(24), 0, 0)
        binding!!.txtTapHold.layoutParams = marginLayoutParams
        binding!!.txtTapHold.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(14)
        )

        // When the app name matches default_name, skipping is switched off locally. Otherwise
        // callNFCStatus is asked to decide. In both cases the skipNFC value reaches handleSkipNFC
        // once setObservable registers its observer, because LiveData hands its latest value to a
        // newly active observer.
        if (OtherConstant.getInstance().appName.equals(getString(R.string.default_name), true)) {
            viewModel!!.setSkipNFC(false)
            marginLayoutParams = binding!!.txtBottomDesc.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, 0, 0, textSizeConverter!!.getPaddingORMarginValue(100))
            binding!!.txtBottomDesc.layoutParams = marginLayoutParams
            binding!!.txtBottomDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )

            marginLayoutParams = binding!!.txtSkip.layoutParams as LinearLayout.LayoutParams
            padding = textSizeConverter!!.getPaddingORMarginValue(28)
            marginLayoutParams.setMargins(
                0,
                padding,
                0,
                textSizeConverter!!.getPaddingORMarginValue(68)
            )
            binding!!.txtSkip.layoutParams = marginLayoutParams
            binding!!.txtSkip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(14)
            )
        }else{
            viewModel!!.callNFCStatus()
        }

        // Sizing for the inline NFC panel that showNfcNotEnabledDialog and
        // showNfcNotSupportedDialog make visible. Its dimensions match those used in
        // showFailureDialog.
        params = binding!!.nfcDialogTurnon.imgScanFailure.layoutParams
        params.width = textSizeConverter!!.getWidth(56)
        params.height = textSizeConverter!!.getHeight(56)
        binding!!.nfcDialogTurnon.imgScanFailure.layoutParams = params

        params = binding!!.nfcDialogTurnon.imgInfo1.layoutParams
        params.width = textSizeConverter!!.getWidth(20)
        params.height = textSizeConverter!!.getHeight(20)
        binding!!.nfcDialogTurnon.imgInfo1.layoutParams = params

        params = binding!!.nfcDialogTurnon.imgNfcFailed.layoutParams
        params.width = textSizeConverter!!.getWidth(145)
        params.height = textSizeConverter!!.getHeight(145)
        binding!!.nfcDialogTurnon.imgNfcFailed.layoutParams = params

        marginLayoutParams =
            binding!!.nfcDialogTurnon.imgNfcFailed.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(
            0,
            textSizeConverter!!.getPaddingORMarginValue(24),
            0,
            textSizeConverter!!.getPaddingORMarginValue(18)
        )
        binding!!.nfcDialogTurnon.imgNfcFailed.layoutParams = marginLayoutParams

        params = binding!!.nfcDialogTurnon.imgInfo2.layoutParams
        params.width = textSizeConverter!!.getWidth(20)
        params.height = textSizeConverter!!.getHeight(20)
        binding!!.nfcDialogTurnon.imgInfo2.layoutParams = params

        marginLayoutParams = binding!!.nfcDialogTurnon.imgScanFailure.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(8), 0, 0)
        binding!!.nfcDialogTurnon.imgScanFailure.layoutParams = marginLayoutParams

        binding!!.nfcDialogTurnon.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(20)
        )
        marginLayoutParams = binding!!.nfcDialogTurnon.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(24), 0, 0)
        binding!!.nfcDialogTurnon.txtScanCompleted.layoutParams = marginLayoutParams

        binding!!.nfcDialogTurnon.txtScanNotCompleteDesc1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(16)
        )
        marginLayoutParams = binding!!.nfcDialogTurnon.txtScanNotCompleteDesc1.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(
            textSizeConverter!!.getPaddingORMarginValue(6),
            textSizeConverter!!.getPaddingORMarginValue(16),
            0,
            0
        )
        binding!!.nfcDialogTurnon.txtScanNotCompleteDesc1.layoutParams = marginLayoutParams

        binding!!.nfcDialogTurnon.txtScanNotCompleteDesc2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(16)
        )
        binding!!.nfcDialogTurnon.imgNfcFailed.playAnimation()
        // The failure animation on this panel repeats without end for as long as the panel is
        // visible.
        binding!!.nfcDialogTurnon.imgNfcFailed.repeatCount = LottieDrawable.INFINITE
        binding!!.nfcDialogTurnon.imgNfcFailed.setAnimation(R.raw.nfc_read_failed)
        marginLayoutParams = binding!!.nfcDialogTurnon.txtScanNotCompleteDesc2.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(
            textSizeConverter!!.getPaddingORMarginValue(6),
            textSizeConverter!!.getPaddingORMarginValue(16),
            0,
            0
        )
        binding!!.nfcDialogTurnon.txtScanNotCompleteDesc2.layoutParams = marginLayoutParams

        marginLayoutParams = binding!!.nfcDialogTurnon.imgInfo1.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(16), 0, 0)
        binding!!.nfcDialogTurnon.imgInfo1.layoutParams = marginLayoutParams

        marginLayoutParams = binding!!.nfcDialogTurnon.imgInfo2.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(16), 0, 0)
        binding!!.nfcDialogTurnon.imgInfo2.layoutParams = marginLayoutParams

        marginLayoutParams = binding!!.nfcDialogTurnon.btnRetry.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(
            0,
            textSizeConverter!!.getPaddingORMarginValue(24),
            0,
            textSizeConverter!!.getPaddingORMarginValue(28)
        )
        binding!!.nfcDialogTurnon.btnRetry.layoutParams = marginLayoutParams

        padding = textSizeConverter!!.getPaddingORMarginValue(12)
        binding!!.nfcDialogTurnon.txtBtnRetry.setPadding(0, padding, 0, padding)
        binding!!.nfcDialogTurnon.btnRetry.radius = textSizeConverter!!.calculateRadius(8)
        // By default the panel hides its first error line and labels its button to turn NFC on.
        // showNfcNotSupportedDialog reveals the line and relabels the button.
        binding!!.nfcDialogTurnon.lyoutError1.visibility = View.GONE
        binding!!.nfcDialogTurnon.txtBtnRetry.text = getString(R.string.turn_on_nfc);
        binding!!.nfcDialogTurnon.txtBtnRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeConverter!!.getTextSize(16))
    }

    /**
     * Runs the setup in order: mark the activity running, read the intent, lay out views, load
     * images, wire the skip link, check connectivity, then register the LiveData observers.
     */
    private fun initView() {
        // Set first so that dialogs triggered by anything started below are allowed to open.
        isActivityRunning = true
        handleIntentData()
        setLayoutAndTextSize()
        // Any failure while loading the logo, back arrow or NFC logo SVGs is caught as a whole.
        // Icons after the failing one stay empty.
        try {
            var svg = SVG.getFromResource(resources, R.raw.logo)
            binding!!.logo.setSVG(svg)
            svg = SVG.getFromResource(resources, R.raw.arowback)
            binding!!.backbutton.setSVG(svg)
            svg = SVG.getFromResource(resources, R.raw.nfc_logo)
            binding!!.nfclogo.setSVG(svg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding!!.layoutHeader.imgBack.setOnClickListener { onBackPressed() }
        binding!!.imgBackcrdScan.setAnimation(R.raw.nfc)
        binding!!.imgBackcrdScan.playAnimation()
        binding!!.imgBackcrdScan.repeatCount = LottieDrawable.INFINITE
        // Decodes the scanned document image, scales it to 2048 by 2048 and rotates it 90 degrees
        // clockwise for display. If the scanned bytes are absent, the !! throws and the catch
        // leaves the image view unset.
        try {
            val matrix = Matrix()
            matrix.postRotate(90f)
            val bmp = BitmapFactory.decodeByteArray(
                Utility.getInstance().scannedImage,
                0,
                Utility.getInstance().scannedImage!!.size
            )
            val scaledBitmap = Bitmap.createScaledBitmap(bmp, 2048, 2048, true)
            val rotatedBitmap: Bitmap = Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.width,
                scaledBitmap.height,
                matrix,
                true
            )
            val img = findViewById<ImageView>(R.id.imageview)
            img!!.setImageBitmap(rotatedBitmap)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Marks NFC as skipped in OtherConstant, closes any open sheets and moves straight to
        // liveness validation without reading the chip.
        binding!!.txtSkip.setOnClickListener {
            OtherConstant.getInstance().skipNFC = true
            dismissDialog()
            viewModel!!.validateLivenessUser(this)
        }

        // Connectivity is checked before the observers are registered. Values the view model posts
        // in the meantime are still delivered when setObservable subscribes.
        handleInternetConnection()
        setObservable()
    }

    /**
     * Copies the document type from the launch intent into the view model. readPassport,
     * showDialog, storeNFCData and showFailureDialog all branch on that value to pick the
     * e-passport path over the ID card path.
     */
    private fun handleIntentData() {
        if (intent.hasExtra(resources.getString(R.string.doc_key))) {
            val selectedDoc = intent.getStringExtra(resources.getString(R.string.doc_key))
            if (selectedDoc != null) {
                viewModel!!.setSelectedDoc(selectedDoc)
            }
        }
    }

    /**
     * Each sheet is dismissed only if it has been created. The method is internal, so other code
     * in the module can close both sheets together.
     */
    internal fun dismissDialog(){
        errorDialog?.dismiss()
        progressDialog?.dismiss()
    }

    /**
     * Registers observers with this activity as lifecycle owner. Updates are delivered only while
     * the activity is started, are replayed with the latest value when it starts again, and stop
     * once it is destroyed.
     */
    private fun setObservable() {
        viewModel!!.skipNFC.observe(this) { skipNFC ->
            handleSkipNFC(skipNFC)
        }

        viewModel!!.isInternetAvailable.observe(this) { internetAvailable ->
            handleInternetConnectionData(internetAvailable)
        }

        viewModel!!.mrtdPercentage.observe(this) { progress ->
            setMrtdProgressBarPercentage(progress)
        }
        viewModel!!.showError.observe(this) { errorMessage ->
            showError(errorMessage)
        }
        viewModel!!.showResult.observe(this) { showResult ->
            displayResult(showResult)
        }
    }

    /**
     * Only a true value stores the chip data and shows the success sheet. A false value is only
     * logged.
     */
    private fun displayResult(isDisplaying: Boolean) {
        Log.d(TAG, "displayResult: $isDisplaying")
        if (isDisplaying) {
            showResult()
        }
    }

    /**
     * The second argument tells ErrorUtility whether the activity is still alive, meaning neither
     * finishing nor destroyed, when the no-internet dialog is requested.
     */
    private fun handleInternetConnectionData(isAvailable: Boolean) {
        Log.d(TAG, "handleInternetConnectionData: " + isAvailable)
        if (!isAvailable) {
            ErrorUtility.getInstance().showNoInternetDialog(
                this@WaitingForNfcActivity,
                !isFinishing && !isDestroyed
            )
        }
    }

    /**
     * Shows or hides the skip link and sets the bottom description's bottom margin. With skip
     * allowed, the margin is 100 units only when maxTry is exactly 0: maxTry 0 gives 100, while 3
     * or null give 0. With skip disabled it is always 100. The skip link's margins and the text
     * sizes are the same in both branches.
     */
    private fun handleSkipNFC(skipNFC: Boolean) {
        Log.d(TAG, "handleSkipNFC: $skipNFC")
        if (skipNFC) {
            binding!!.txtSkip.visibility = View.VISIBLE
        } else {
            binding!!.txtSkip.visibility = View.GONE
        }
        if (skipNFC) {
            val api_maxTry = viewModel!!.maxTry.value
            val margin = if (api_maxTry != null && api_maxTry == 0) {
                textSizeConverter!!.getPaddingORMarginValue(100)
            } else {
                0
            }
            var marginLayoutParams =
                binding!!.txtBottomDesc.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, 0, 0, margin)
            binding!!.txtBottomDesc.layoutParams = marginLayoutParams
            binding!!.txtBottomDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )

            marginLayoutParams = binding!!.txtSkip.layoutParams as LinearLayout.LayoutParams
            var padding = textSizeConverter!!.getPaddingORMarginValue(28)
            marginLayoutParams.setMargins(
                0,
                padding,
                0,
                textSizeConverter!!.getPaddingORMarginValue(68)
            )
            binding!!.txtSkip.layoutParams = marginLayoutParams
            binding!!.txtSkip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(14)
            )
        } else {
            var marginLayoutParams =
                binding!!.txtBottomDesc.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, 0, 0, textSizeConverter!!.getPaddingORMarginValue(100))
            binding!!.txtBottomDesc.layoutParams = marginLayoutParams
            binding!!.txtBottomDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )

            marginLayoutParams = binding!!.txtSkip.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                0,
                textSizeConverter!!.getPaddingORMarginValue(28),
                0,
                textSizeConverter!!.getPaddingORMarginValue(68)
            )
            binding!!.txtSkip.layoutParams = marginLayoutParams
            binding!!.txtSkip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(14)
            )
        }
    }

    /**
     * Publishes the current connectivity to the view model. Only when it is online does this
     * method mark the API as called, prepare the adapter, close stale sheets and start
     * validateUser. Offline, the observer shows the no-internet dialog, and onAvailable calls this
     * method again later.
     */
    private fun handleInternetConnection() {
        Log.d(TAG, "handleInternetConnection: ")
        viewModel!!.setInternetConnection(isInternetAvailable)
        // The comparison with true handles a null LiveData value, which is treated the same as
        // offline.
        if (true == viewModel!!.isInternetAvailable.value) {
            // isApiCalled gates tag handling in readPassport and keeps onAvailable from repeating
            // this setup once it has run.
            viewModel!!.setIsApiCalled(true)
            initAdapter()
            errorDialog?.dismiss()
            progressDialog?.dismiss()
            viewModel!!.validateUser(this)
        }
    }

    /**
     * Fetches the adapter and builds the single-top PendingIntent that onResume hands to
     * foreground dispatch. A disabled adapter shows the turn-on panel, and a missing adapter shows
     * the not-supported panel.
     */
    private fun initAdapter() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    this, 0,
                    Intent(this, this.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this, 0,
                    Intent(this, this.javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0
                )
            }
        } else if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            showNfcNotEnabledDialog()
        }else{
            showNfcNotSupportedDialog()
        }
    }

    /**
     * Reuses the inline panel with the not-supported text. Its button only hides the panel and
     * sets up nothing, so no tag can reach this activity afterwards.
     */
    private fun showNfcNotSupportedDialog(){
        binding!!.nfcDialogTurnon.mainDialogLyt.visibility = View.VISIBLE
        binding!!.nfcDialogTurnon.lyoutError1.visibility = View.VISIBLE
        binding!!.nfcDialogTurnon.txtScanNotCompleteDesc1.text = getString(R.string.nfc_not_supported_desc)
        binding!!.nfcDialogTurnon.txtBtnRetry.text = getString(R.string.nfc_not_enabled_btn_ok)

        binding!!.nfcDialogTurnon.btnRetry.setOnClickListener {
            binding!!.nfcDialogTurnon.mainDialogLyt.visibility = View.GONE
        }
    }

    /**
     * The button opens the system NFC settings through nfcSettingsLauncher and hides the
     * panel. The launcher's callback re-checks the adapter when the user comes back.
     */
    private fun showNfcNotEnabledDialog(){
        binding!!.nfcDialogTurnon.mainDialogLyt.visibility = View.VISIBLE
        binding!!.nfcDialogTurnon.btnRetry.setOnClickListener{
            val nfcIntent = Intent(Settings.ACTION_NFC_SETTINGS)
            nfcSettingsLauncher.launch(nfcIntent)
            binding!!.nfcDialogTurnon.mainDialogLyt.visibility = View.GONE
        }
    }

    /**
     * While the custom loader is visible the press is ignored, so the leave flow started from the
     * back dialog cannot be launched a second time.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding!!.customLoader.root.visibility != View.VISIBLE) {
            showBackpressDialog(this, false, false)
        }
    }

    /**
     * Builds the continue-or-leave confirmation. isNFc and isLiveness are not used by the dialog
     * itself; they are forwarded to Result.setResultData and openStartScanning. onBackPressed
     * passes false for both.
     */
    fun showBackpressDialog(
        activity: Activity,
        isNFc: Boolean,
        isLiveness: Boolean
    ) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBackBinding = DialogBackBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(dialogBackBinding.root)

        var marginLayoutParams =
            dialogBackBinding.dialogHeader.layoutParams as LinearLayout.LayoutParams
        // The same 16-unit padding serves the header's side and top margins and, further down, all
        // four margins of the subtitle.
        var padding = textSizeConverter!!.getPaddingORMarginValue(16)
        marginLayoutParams.setMargins(padding, padding, padding, 0)
        dialogBackBinding.dialogHeader.layoutParams = marginLayoutParams

        var params = dialogBackBinding.cardConfirmation.layoutParams
        params.width = textSizeConverter!!.getWidth(280)
        dialogBackBinding.cardConfirmation.layoutParams = params

        dialogBackBinding.cardConfirmation.radius = textSizeConverter!!.calculateRadius(14)
        dialogBackBinding.dialogHeader.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(18)
        )
        dialogBackBinding.dialogSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(14)
        )

        dialogBackBinding.btnNo.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(16)
        )
        dialogBackBinding.btnYes.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter!!.getTextSize(16)
        )

        marginLayoutParams =
            dialogBackBinding.dialogSubtitle.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(padding, padding, padding, padding)
        dialogBackBinding.dialogSubtitle.layoutParams = marginLayoutParams

        padding = textSizeConverter!!.getPaddingORMarginValue(12)
        marginLayoutParams = dialogBackBinding.btnNo.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(0, padding, 0, padding)
        dialogBackBinding.btnNo.layoutParams = marginLayoutParams

        marginLayoutParams = dialogBackBinding.btnYes.layoutParams as LinearLayout.LayoutParams
        marginLayoutParams.setMargins(
            textSizeConverter!!.getPaddingORMarginValue(24),
            padding,
            textSizeConverter!!.getPaddingORMarginValue(16),
            padding
        )
        dialogBackBinding.btnYes.layoutParams = marginLayoutParams

        dialogBackBinding.dialogHeader.typeface = ResourcesCompat.getFont(
            applicationContext, R.font.pingmedium
        )
        dialogBackBinding.dialogSubtitle.typeface = ResourcesCompat.getFont(
            applicationContext, R.font.regular
        )

        dialogBackBinding.dialogHeader.text = getString(R.string.liveness_back_dialog_header)
        dialogBackBinding.dialogSubtitle.text = getString(R.string.liveness_back_dialog_title)
        dialogBackBinding.btnNo.text = getString(R.string.liveness_back_dialog_cotionue)
        dialogBackBinding.btnYes.text = getString(R.string.liveness_back_dialog_leave)

        // Leaving first dismisses the dialog and shows a full-screen white loader. While the
        // loader is visible, onBackPressed ignores further presses.
        dialogBackBinding.btnYes.setOnClickListener {
            dialog.dismiss()
            binding!!.customLoader.loaderContainer.setBackgroundColor(Color.WHITE)

            params = binding!!.customLoader.imgLoader.layoutParams
            params.width = textSizeConverter!!.getWidth(24)
            params.height = textSizeConverter!!.getHeight(24)
            binding!!.customLoader.imgLoader.layoutParams = params

            marginLayoutParams =
                binding!!.customLoader.txtValidating.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(32), 0, 0)
            binding!!.customLoader.txtValidating.layoutParams = marginLayoutParams
            binding!!.customLoader.txtValidating.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(20)
            )

            // fillAfter keeps the rotate animation's final state applied to the loader image.
            val animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
            animation.fillAfter = true
            binding!!.customLoader.imgLoader.startAnimation(animation)
            binding!!.customLoader.root.visibility = View.VISIBLE

            // Only when the app name matches the overify string does leaving trigger the AML and
            // auto-crop calls and an upload. For any other app name the activity simply finishes.
            if (OtherConstant.getInstance().appName
                    .equals(activity.getString(R.string.overify), true)
            ) {
                // The listener is registered before callAML and callAutoCropAPI are made, so it is
                // in place before either call starts. It builds the result JSON. A non-null result
                // is uploaded, and the user goes back to StartScanningActivity once uploading
                // completes. A null result reports onFailure to the SDK listener, if one is set,
                // and goes back at once.
                AMLAutoCrop.setListner {
                    val jsonObject = Result.setResultData(activity, isNFc, isLiveness, false)

                    Log.d("TAG", "callAMLCrop:onback nfc $jsonObject")

                    if (jsonObject != null) {
                        val callCompanyScanAPI = CallCompanyScanAPI()
                        callCompanyScanAPI.uploadAllImages(
                            activity, jsonObject, viewModel!!.selectedDoc.value!!, 0,
                            BackpressScanListener(this, activity, isNFc, isLiveness, jsonObject))
                    } else {
                        if (RentabexSDK.getInstance().resultListener != null) {
                            RentabexSDK.getInstance().resultListener!!.onFailure()
                        }
                        openStartScanning(
                            activity,
                            viewModel!!.selectedDoc.value,
                            isNFc,
                            isLiveness
                        )
                    }
                }

                // The AML call receives name, birth date, nationality, passport number and country
                // as Utility currently holds them.
                AMLAutoCrop.callAML(
                    Utility.getInstance().name,
                    Utility.getInstance().dateOfBirth,
                    Utility.getInstance().nationality,
                    Utility.getInstance().passportNumber,
                    Utility.getInstance().country
                )
                AMLAutoCrop.callAutoCropAPI(activity)
            } else {
                activity.finish()
            }
        }

        dialogBackBinding.btnNo.setOnClickListener {
            dialog.dismiss()
        }

        // setCancelable is applied after show. The transparent window background replaces the
        // default frame around the rounded card.
        dialog.show()
        dialog.setCancelable(false)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    /**
     * Starts StartScanningActivity with the document type, needTocallCompanyScan set to true and
     * the two step flags, then finishes the passed activity. That activity may be this one or the
     * one given to showBackpressDialog.
     */
    internal fun openStartScanning(
        activity: Activity,
        selectedDoc: String?,
        isNFC: Boolean,
        isLiveness: Boolean
    ) {
        // The document extra uses the same doc_key resource that handleIntentData reads, so the
        // next screen gets the type under the key this screen expects.
        val i = Intent(activity, StartScanningActivity::class.java)
        i.putExtra(activity.resources.getString(R.string.doc_key), selectedDoc)
        i.putExtra("needTocallCompanyScan", true)
        i.putExtra("isNFC", isNFC)
        i.putExtra("isLiveness", isLiveness)
        activity.startActivity(i)
        activity.finish()
    }

    /**
     * Receives each tapped tag under foreground dispatch. The previous tag is closed first. The
     * new tag is wrapped as IsoDep and stored in TagProvider for readPassport; IsoDep.get returns
     * null for tags without that technology. Both sheets are dismissed so readPassport can open a
     * fresh progress sheet.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent: ")
        TagProvider.closeTag()
        // From API 33 the typed getParcelableExtra overload is used; older versions use the
        // untyped call.
        val tagFromIntent: Tag? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
        } else {
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        }
        tagFromIntent?.let {
            TagProvider.setTag(IsoDep.get(tagFromIntent))
        }
        println("Got new intent!")
        errorDialog?.dismiss()
        progressDialog?.dismiss()
        readPassport(tagFromIntent)
    }

    /**
     * Starts a chip read for the tag just delivered. E-passports go to readPassportNfc with the
     * raw tag. ID cards need a BAC key and the IsoDep tag stored in TagProvider.
     */
    private fun readPassport(tagFromIntent: Tag?) {
        // Nothing happens until handleInternetConnection has taken its online branch, so a tap on
        // a device that was never online is dropped.
        if (true == viewModel!!.isApiCalled.value) {
            showDialog()
            if (viewModel!!.selectedDoc.value!!
                    .equals(getString(R.string.e_passport), true)
            ) {
                viewModel!!.readPassportNfc(tagFromIntent)
            } else {
                Log.d(TAG, "readPassport: ")
                // The ID card path needs the document number, expiry date and birth date all
                // non-empty, plus an IsoDep tag in TagProvider, before a read is started.
                if (viewModel!!.passportNumber.value!!.isNotEmpty() &&
                    viewModel!!.dateOfExpiration.value!!.isNotEmpty() && viewModel!!.dateOfBirth.value!!.isNotEmpty()
                ) {
                    Log.d(TAG, "readPassport: tag found")
                    if (TagProvider.getTag() != null) {
                        // BACKey takes the number, the birth date and the expiry date in that
                        // argument order.
                        val bacKey: BACKeySpec =
                            BACKey(
                                viewModel!!.passportNumber.value,
                                viewModel!!.dateOfBirth.value,
                                viewModel!!.dateOfExpiration.value
                            )
                        Log.d(TAG, "readPassport: $bacKey")
                        // Any read still in progress is cancelled before the new one starts, so
                        // the earlier read does not compete for the tag.
                        viewModel!!.cancelNfcRead()
                        viewModel!!.readData(TagProvider.getTag(), bacKey)
                    }
                }

            }
        }
    }

    /**
     * Reruns the online setup only if it has not run yet. A null isApiCalled does not equal false,
     * so nothing happens in that case either.
     */
    override fun onAvailable() {
        if (false == viewModel!!.isApiCalled.value) {
            handleInternetConnection()
        }
    }

    /**
     * A progress of 0 is ignored. Any other value, for example 45, sets the bar to 45 and the
     * label to "45%". runOnUiThread runs the update immediately when already on the main thread
     * and posts it otherwise.
     */
    @SuppressLint("SetTextI18n")
    private fun setMrtdProgressBarPercentage(progress: Int) {
        Log.d(TAG, "setMrtdProgressBarPercentage: $progress")
        if (progress != 0) {
            runOnUiThread {
                if (progressBar != null && progressText != null) {
                    progressBar!!.progress = progress
                    progressText!!.text = "$progress%"
                }
            }
        }
    }

    /**
     * A null message is dropped. Otherwise the failure sheet is built on the UI thread.
     */
    private fun showError(message: String?) {
        Log.d(TAG, "showError: $message")
        if (message != null) {
            runOnUiThread {
                Log.d("TAG", "showError: $message")
                showFailureDialog(message)
            }
        }
    }

    /**
     * Foreground dispatch is disabled here, as Android requires in onPause, to match
     * enableForegroundDispatch in onResume. The read is cancelled and the progress sheet closed
     * only when the activity is finishing; a pause for any other reason keeps the read state.
     */
    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) mNfcAdapter!!.disableForegroundDispatch(this)
        if (this.isFinishing) {
            isActivityRunning = false
            viewModel!!.cancelNfcRead()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }

    /**
     * With null filters and null tech lists, foreground dispatch delivers every discovered tag to
     * this activity through the single-top pending intent. Any exception from enabling is reduced
     * to a printed line, which leaves dispatch off.
     */
    override fun onResume() {
        super.onResume()
        isActivityRunning = true
        try {
            if (mNfcAdapter != null) {
                if (pendingIntent != null) {
                    mNfcAdapter!!.enableForegroundDispatch(this, pendingIntent, null, null)
                }
            }
        } catch (ex: Exception) {
            println("onResume error")
        }
    }

    /**
     * Unregisters connectivity tracking, disposes the view model's Rx subscriptions if they are
     * not already disposed, clears the running flag and cancels any read.
     */
    override fun onDestroy() {
        super.onDestroy()
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
        val disposable: CompositeDisposable = viewModel!!.disposable
        if (!disposable.isDisposed) {
            disposable.dispose()
            disposable.clear()
        }
        isActivityRunning = false
        viewModel!!.cancelNfcRead()
    }

    /**
     * Every stop clears isActivityRunning and cancels the read. onResume sets the flag back to
     * true.
     */
    override fun onStop() {
        super.onStop()
        isActivityRunning = false
        viewModel!!.cancelNfcRead()
    }

    /**
     * Stores the chip data before the success sheet opens, so the liveness step that follows sees
     * it; chip data that can't be stored shows the failure sheet instead. The bar is pushed to 96
     * and then 100 and tinted with the completion colour; the field keeps its reference after its
     * sheet is dismissed.
     */
    private fun showResult() {
        if (!storeNFCData()) return
        progressDialog?.dismiss()
        setMrtdProgressBarPercentage(96)
        setMrtdProgressBarPercentage(100)
        if (progressBar != null) {
            progressBar!!.progressTintList = ColorStateList.valueOf(
                ContextCompat.getColor(applicationContext, R.color.progress_complete)
            )
        }
        showSuccessDialog()
    }

    /**
     * Copies chip data out for the next steps. E-passport fields come from the view model's
     * eDocument into personalHashmap. ID card fields are parsed from the raw data group bytes held
     * by Utility into a fresh JSON object and into IDCardNFCData. Both branches end by passing
     * their JSON object to NFCFragment. Returns false, after showing the failure sheet, when an ID
     * card's data group fails to parse.
     */
    private fun storeNFCData(): Boolean {
        if (viewModel!!.selectedDoc.value!!.equals(getString(R.string.e_passport), true)) {
            // The emptyString resource is the placeholder written when an optional list or image
            // is missing.
            val emptyString = getString(R.string.passemptyString)
            val eDocument = viewModel!!.eDocument
            // The whole eDocument is also handed to LivenessData, so later steps can reach fields
            // that are not copied into the JSON.
            LivenessData.getInstance().seteDocument(eDocument)
            val dg1File = eDocument.getPersonDetails()
            val additionalPersonDetails = eDocument.additionalPersonDetails
            val additionalDGFiles = eDocument.additionalDGFiles
            try {
                // org.json's put removes the key when the value is null, so a missing chip field
                // leaves its key absent rather than mapped to null.
                personalHashmap.put(getString(R.string.passdocumentType), eDocument.docType.name)
                personalHashmap.put(
                    getString(R.string.passdocumentNumber),
                    dg1File.serialNumber
                )
                personalHashmap.put(
                    getString(R.string.passissuingAuthority),
                    dg1File.issuerAuthority
                )
                personalHashmap.put(getString(R.string.passdateOfBirth), dg1File.birthDate)
                personalHashmap.put(getString(R.string.passgender), dg1File.gender)
                personalHashmap.put(getString(R.string.passdocumentExpiryDate), dg1File.expiryDate)
                personalHashmap.put(getString(R.string.passimage), dg1File.faceImage)
                // These keys come from an optional group. When additionalPersonDetails is null,
                // none of them is written.
                if (null != additionalPersonDetails) {
                    personalHashmap.put(
                        getString(R.string.passfullName),
                        additionalPersonDetails.nameOfHolder
                    )
                    personalHashmap.put(
                        getString(R.string.passpersonalNumber),
                        additionalPersonDetails.personalNumber
                    )
                    // For list-valued fields only the first element is stored. A null or empty list
                    // stores the emptyString placeholder instead.
                    if (!additionalPersonDetails.placeOfBirth.isNullOrEmpty()) {
                        personalHashmap.put(
                            getString(R.string.passplaceOfBirth),
                            additionalPersonDetails.placeOfBirth[0]
                        )
                    } else {
                        personalHashmap.put(getString(R.string.passplaceOfBirth), emptyString)
                    }
                    personalHashmap.put(
                        getString(R.string.passnfcDateOfBirth),
                        additionalPersonDetails.fullDateOfBirth
                    )
                    if (!additionalPersonDetails.permanentAddress.isNullOrEmpty()) {
                        personalHashmap.put(
                            getString(R.string.passaddress),
                            additionalPersonDetails.permanentAddress[0]
                        )
                    } else {
                        personalHashmap.put(getString(R.string.passaddress), emptyString)
                    }
                    // Profession, title, summary, other travel document numbers, custody
                    // information and proof of citizenship are stored for every app name except
                    // overify.
                    if (!OtherConstant.getInstance().appName
                            .equals(getString(R.string.overify), true)
                    ) {
                        personalHashmap.put(
                            getString(R.string.passprofession),
                            additionalPersonDetails.profession
                        )
                        personalHashmap.put(
                            getString(R.string.passtitle),
                            additionalPersonDetails.title
                        )
                        personalHashmap.put(
                            getString(R.string.passpersonalSummary),
                            additionalPersonDetails.personalSummary
                        )
                        if (!additionalPersonDetails.otherValidTDNumbers.isNullOrEmpty()) {
                            personalHashmap.put(
                                getString(R.string.passtdNumbers),
                                additionalPersonDetails.otherValidTDNumbers[0]
                            )
                        } else {
                            personalHashmap.put(getString(R.string.passtdNumbers), emptyString)
                        }
                        personalHashmap.put(
                            getString(R.string.passcustodyInfo),
                            additionalPersonDetails.custodyInformation
                        )
                        if (additionalPersonDetails.proofOfCitizenship != null) {
                            personalHashmap.put(
                                getString(R.string.passproofOfCitizenship),
                                additionalPersonDetails.proofOfCitizenship.toString()
                            )
                        } else {
                            personalHashmap.put(
                                getString(R.string.passproofOfCitizenship),
                                emptyString
                            )
                        }
                    }
                    // The telephone number is written for every app name, outside the overify
                    // check above.
                    personalHashmap.put(
                        getString(R.string.passtelephone),
                        additionalPersonDetails.telephone
                    )
                }
                // The issuing authority is always copied when the additional group files exist.
                // Front image, rear image and security infos follow only for app names other than
                // overify.
                if (null != additionalDGFiles) {
                    personalHashmap.put(
                        getString(R.string.passnfcissuingCountry),
                        additionalDGFiles.issueingAuthority
                    )

                    if (!OtherConstant.getInstance().appName
                            .equals(getString(R.string.overify), true)
                    ) {
                        if (additionalDGFiles.frontImage != null) {
                            personalHashmap.put(
                                getString(R.string.passfrontImage),
                                additionalDGFiles.frontImage
                            )
                        } else {
                            personalHashmap.put(getString(R.string.passfrontImage), emptyString)
                        }
                        if (additionalDGFiles.backImage != null) {
                            personalHashmap.put(
                                getString(R.string.passrearImage),
                                additionalDGFiles.backImage
                            )
                        } else {
                            personalHashmap.put(getString(R.string.passrearImage), emptyString)
                        }
                        if (additionalDGFiles.securityInfos != null) {
                            personalHashmap.put(
                                getString(R.string.passsecurityInfos),
                                additionalDGFiles.securityInfos
                            )
                        } else {
                            personalHashmap.put(getString(R.string.passsecurityInfos), emptyString)
                        }
                    }
                }
                // NFCFragment receives the same JSONObject instance this activity keeps. A
                // JSONException thrown earlier skips this hand-off.
                NFCFragment.nfcData = personalHashmap
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // The ID card branch fills the shared IDCardNFCData instance alongside a new JSON
            // object, with the same values in both.
            idCardNFCData = IDCardNFCData.getInstance()

            val documentHashmap = JSONObject()
            try {
                // DG1, DG4 and DG6 are always parsed. DG10, DG11 and DG13 are parsed only when
                // Utility holds their bytes. Any exception is caught below and shown as a failed
                // read; that leaves IDCardNFCData partly filled and NFCFragment not updated.
                val omanCardDG1File = OmanCardDG1File(Utility.getInstance().dgFile1)
                val omanCardDG4File = OmanCardDG4File(Utility.getInstance().dgFile4)
                val omanCardDG6File = OmanCardDG6File(Utility.getInstance().dgFile6)
                // The photo is taken from LivenessData, not from a data group parsed here.
                documentHashmap.put(
                    getString(R.string.idcardphoto),
                    LivenessData.getInstance().getNfcImage()
                )
                documentHashmap.put(getString(R.string.idcardidNumber), omanCardDG1File.idNumber)
                // Every card date passes through formateDateFromstring from the eight-digit
                // dateFormate pattern to the dashed output pattern. A value that does not parse is
                // stored as read.
                documentHashmap.put(
                    getString(R.string.idcardissueDate),
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        omanCardDG1File.issueDate
                    )
                )
                documentHashmap.put(
                    getString(R.string.idcardexpiryDate),
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        omanCardDG1File.expiryDate
                    )
                )
                documentHashmap.put(
                    getString(R.string.idcardplaceOfIssueArabic),
                    omanCardDG1File.placeOfIssueArabic
                )
                documentHashmap.put(
                    getString(R.string.idcardplaceOfIssueEnglish),
                    omanCardDG1File.placeOfIssueEnglish
                )
                idCardNFCData!!.setIdentityNumber(omanCardDG1File.idNumber)
                idCardNFCData!!.setIssueDate(
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        omanCardDG1File.issueDate
                    )
                )
                idCardNFCData!!.setExpiryDate(
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        omanCardDG1File.expiryDate
                    )
                )
                idCardNFCData!!.setPlaceOfIssueArabic(omanCardDG1File.placeOfIssueArabic)
                idCardNFCData!!.setPlaceOfIssueEnglish(omanCardDG1File.placeOfIssueEnglish)

                documentHashmap.put(
                    getString(R.string.idcardfullNameArabic),
                    omanCardDG4File.fullNameArabic
                )
                documentHashmap.put(
                    getString(R.string.idcardfullNameEnglish),
                    omanCardDG4File.fullNameEnglish
                )
                idCardNFCData!!.setFullNameArabic(omanCardDG4File.fullNameArabic)
                idCardNFCData!!.setFullNameEnglish(omanCardDG4File.fullNameEnglish)

                documentHashmap.put(
                    getString(R.string.idcarddateOfBirth),
                    formateDateFromstring(dateFormate, "yyyy-MM-dd", omanCardDG6File.dateOfBirth)
                )
                documentHashmap.put(
                    getString(R.string.idcardcountryOfBirthArabic),
                    omanCardDG6File.countryOfBirthArabic
                )
                documentHashmap.put(
                    getString(R.string.idcardplaceOfBirthEnglish),
                    omanCardDG6File.placeOfBirthEnglish
                )
                documentHashmap.put(
                    getString(R.string.idcardnationalityArabic),
                    omanCardDG6File.nationalityArabic
                )
                documentHashmap.put(
                    getString(R.string.idcardgenderArabic),
                    omanCardDG6File.genderArabic
                )
                documentHashmap.put(
                    getString(R.string.idcardnationalityEnglish),
                    omanCardDG6File.nationalityEnglish
                )
                documentHashmap.put(
                    getString(R.string.idcardgenderEnglish),
                    omanCardDG6File.genderEnglish
                )
                idCardNFCData!!.setDateOfBirth(
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        omanCardDG6File.dateOfBirth
                    )
                )
                idCardNFCData!!.setPlaceOfBirthArabic(omanCardDG6File.countryOfBirthArabic)
                idCardNFCData!!.setPlaceOfBirthEnglish(omanCardDG6File.placeOfBirthEnglish)
                idCardNFCData!!.setNationalityArabic(omanCardDG6File.nationalityArabic)
                idCardNFCData!!.setGenderArabic(omanCardDG6File.genderArabic)
                idCardNFCData!!.setNationalityEnglish(omanCardDG6File.nationalityEnglish)
                idCardNFCData!!.setGenderEnglish(omanCardDG6File.genderEnglish)

                // The visa number and permit type are taken from DG13's sponsor number and sponsor
                // relationship.
                if (Utility.getInstance().dgFile13 != null) {
                    val omanCardDG13File = OmanCardDG13File(Utility.getInstance().dgFile13)
                    documentHashmap.put(
                        getString(R.string.idcardvisaNumber),
                        omanCardDG13File.sponsorNumber
                    )
                    documentHashmap.put(
                        getString(R.string.idcardPermitType),
                        omanCardDG13File.sponsorRelationship
                    )
                    idCardNFCData!!.setVisaNumber(omanCardDG13File.sponsorNumber)
                    idCardNFCData!!.setPermitType(omanCardDG13File.sponsorRelationship)
                }

                // DG10 supplies the visa expiry, stored as the use-by date, the Arabic visa place
                // of issue and the permit number, which is read from visaNumber.
                if (Utility.getInstance().dgFile10 != null) {
                    val omanCardDG10File = OmanCardDG10File(Utility.getInstance().dgFile10)
                    documentHashmap.put(
                        getString(R.string.idcardvisaExpiryDate),
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG10File.visaExpiryDate
                        )
                    )
                    documentHashmap.put(
                        getString(R.string.idcardvisaPlaceOfIssueArabic),
                        omanCardDG10File.visaPlaceOfIssueArabic
                    )
                    documentHashmap.put(
                        getString(R.string.idcardPermitNumber),
                        omanCardDG10File.visaNumber
                    )
                    idCardNFCData!!.setUseByDate(
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG10File.visaExpiryDate
                        )
                    )
                    idCardNFCData!!.setVisaPlaceOfIssueArabic(omanCardDG10File.visaPlaceOfIssueArabic)
                    idCardNFCData!!.setPermitNumber(omanCardDG10File.visaNumber)
                }
                // DG13 is parsed again here to add the sponsor issue and expiry dates in the same
                // dashed format.
                if (Utility.getInstance().dgFile13 != null) {
                    val omanCardDG13File = OmanCardDG13File(Utility.getInstance().dgFile13)
                    documentHashmap.put(
                        getString(R.string.idcardsponsorIssueDate),
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG13File.sponsorIssueDate
                        )
                    )
                    documentHashmap.put(
                        getString(R.string.idcardsponsorExpiryDate),
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG13File.sponsorExpiryDate
                        )
                    )
                    idCardNFCData!!.setSponserIssueDate(
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG13File.sponsorIssueDate
                        )
                    )
                    idCardNFCData!!.setSponserExpirtDate(
                        formateDateFromstring(
                            dateFormate,
                            "yyyy-MM-dd",
                            omanCardDG13File.sponsorExpiryDate
                        )
                    )
                }

                // DG11 adds the company names in both languages and the Arabic company address.
                if (Utility.getInstance().dgFile11 != null) {
                    val omanCardDG11File = OmanCardDG11File(Utility.getInstance().dgFile11)
                    documentHashmap.put(
                        getString(R.string.idcardcompanyNameArabic),
                        omanCardDG11File.companyNameArabic
                    )
                    documentHashmap.put(
                        getString(R.string.idcardcompanyNameEnglish),
                        omanCardDG11File.companyNameEnglish
                    )
                    documentHashmap.put(
                        getString(R.string.idcardcompanyAddressArabic),
                        omanCardDG11File.companyAddressArabic
                    )
                    idCardNFCData!!.setCompanyNameArabic(omanCardDG11File.companyNameArabic)
                    idCardNFCData!!.setCompanyNameEnglish(omanCardDG11File.companyNameEnglish)
                    idCardNFCData!!.setCompanyAddressAraic(omanCardDG11File.companyAddressArabic)
                }
                // NFCFragment is updated only after every present data group has been parsed
                // without an exception.
                NFCFragment.nfcData = documentHashmap
            } catch (e: Exception) {
                Log.d("TAG", "setIDCardDetail: $e")
                showError(e.toString())
                return false
            }
        }
        return true
    }

    /**
     * Reformats a date string from one SimpleDateFormat pattern to another, using the default
     * locale. Any parse or format failure returns the input unchanged, so callers always get a
     * string back.
     */
    private fun formateDateFromstring(
        inputFormat: String, outputFormat: String, inputDate: String
    ): String {
        return try {
            val df_input: DateFormat = SimpleDateFormat(inputFormat)
            val parsed: Date = df_input.parse(inputDate) as Date
            val df_output: DateFormat = SimpleDateFormat(outputFormat)
            df_output.format(parsed)
        } catch (e: Exception) {
            inputDate
        }
    }

    /**
     * Opens the reading-progress bottom sheet and points progressBar and progressText at it, so
     * setMrtdProgressBarPercentage drives this instance. Each call builds a new dialog. Nothing
     * happens while isActivityRunning is false.
     */
    private fun showDialog() {
        if (isActivityRunning) {
            progressDialog = Dialog(this)
            progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = BottomSheetDialogBinding.inflate(progressDialog!!.layoutInflater)
            progressDialog!!.setContentView(binding.root)

            // With the preferred locale Arabic, the progress bar is turned 180 degrees so it fills
            // from the right.
            if (storage.preferredLocale.equals("ar", true)) {
                binding.progressBar.rotation = 180f
            }

            progressBar = binding.progressBar
            progressText = binding.txtDialogPercentage

            var padding = textSizeConverter!!.getPaddingORMarginValue(16)
            binding.mainDialogLyt.setPadding(padding, padding, padding, padding)

            var params = binding.progressBar.layoutParams
            params.width = textSizeConverter!!.getWidth(200)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            binding.progressBar.layoutParams = params
            var marginLayoutParams =
                binding.progressBar.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(8), 0, 0)
            binding.progressBar.layoutParams = marginLayoutParams

            binding.txtDialogPercentage.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )
            binding.txtScanning.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(20)
            )
            binding.txtDialogDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )

            marginLayoutParams = binding.txtScanning.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(24), 0, 0)
            binding.txtScanning.layoutParams = marginLayoutParams

            marginLayoutParams = binding.txtDialogDesc.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                0,
                textSizeConverter!!.getPaddingORMarginValue(16),
                0,
                textSizeConverter!!.getPaddingORMarginValue(28)
            )
            binding.txtDialogDesc.layoutParams = marginLayoutParams

            // The hint text depends on the document type: e-passports get their own do-not-move
            // message, and every other type gets the card message.
            if (viewModel!!.selectedDoc.value!!.equals(
                    getString(R.string.e_passport),
                    true
                )
            ) {
                binding.txtDialogDesc.text = getString(R.string.dialog_dontmove_pass)
            } else {
                binding.txtDialogDesc.text = getString(R.string.dialog_dontmove)
            }

            // With cancelable false, the sheet stays up until code dismisses it: a failure, a
            // result, a new tag, retry or finishing.
            progressDialog!!.show()
            progressDialog!!.setCancelable(false)
            // The window is stretched to full width, given a transparent background and pinned to
            // the bottom so it shows as a bottom sheet.
            progressDialog!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
            progressDialog!!.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Shows the completion sheet. Nothing happens while isActivityRunning is false.
     */
    private fun showSuccessDialog() {
        if (isActivityRunning) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = DialogSuccessBinding.inflate(dialog.layoutInflater)
            dialog.setContentView(binding.root)

            var padding = textSizeConverter!!.getPaddingORMarginValue(16)
            binding.mainDialogLyt.setPadding(padding, padding, padding, padding)

            var params = binding.imgScanComplete.layoutParams
            params.width = textSizeConverter!!.getWidth(56)
            params.height = textSizeConverter!!.getHeight(56)
            binding.imgScanComplete.layoutParams = params

            var marginLayoutParams =
                binding.imgScanComplete.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(8), 0, 0)
            binding.imgScanComplete.layoutParams = marginLayoutParams

            binding.txtScanCompleted.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(24)
            )
            marginLayoutParams =
                binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                0,
                textSizeConverter!!.getPaddingORMarginValue(16),
                0,
                textSizeConverter!!.getPaddingORMarginValue(28)
            )
            binding.txtScanCompleted.layoutParams = marginLayoutParams

            binding.imgScanComplete.playAnimation()
            binding.imgScanComplete.setAnimation(R.raw.scan_completed)
            // The move to liveness depends on onAnimationEnd. The sheet is closed and
            // validateLivenessUser starts only when the completion animation finishes.
            binding.imgScanComplete.addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        dialog.dismiss()
                        viewModel!!.validateLivenessUser(this@WaitingForNfcActivity)
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                }
            )
            dialog.show()
            // The sheet is not cancelable, so it cannot be dismissed before the animation ends.
            dialog.setCancelable(false)
            val window = dialog.window
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }


    /**
     * Shows the failure sheet and may move to liveness automatically.
     */
    private fun showFailureDialog(message: String) {
        Log.d("TAG", "showError:ac $isActivityRunning")
        if (isActivityRunning) {
            errorDialog?.dismiss()
            // Auto-skip applies only when skipping is allowed. With maxTry 3, the first three
            // failures see counts 0, 1 and 2; the fourth sees 3, which is at least 3, so NFC is
            // marked skipped and liveness validation starts. A maxTry of 0 never triggers this,
            // because of the inner check.
            if (true == viewModel!!.skipNFC.value) {
                if (maxRetryCount >= viewModel!!.maxTry.value!!) {
                    val api_maxTry =viewModel!!.maxTry.value
                    if (api_maxTry == null || api_maxTry!= 0) {
                        OtherConstant.getInstance().skipNFC = true
                        dismissDialog()
                        viewModel!!.validateLivenessUser(this@WaitingForNfcActivity)
                    }
                }
            }
            // The counter rises on every failure that reaches this point, whether or not the skip
            // above ran.
            maxRetryCount++
            errorDialog = Dialog(this)
            errorDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val binding = DialogFailureNfcBinding.inflate(errorDialog!!.layoutInflater)
            errorDialog!!.setContentView(binding.root)

            var padding = textSizeConverter!!.getPaddingORMarginValue(16)
            binding.mainDialogLyt.setPadding(padding, padding, padding, padding)

            var params = binding.imgScanFailure.layoutParams
            params.width = textSizeConverter!!.getWidth(56)
            params.height = textSizeConverter!!.getHeight(56)
            binding.imgScanFailure.layoutParams = params

            params = binding.imgInfo1.layoutParams
            params.width = textSizeConverter!!.getWidth(20)
            params.height = textSizeConverter!!.getHeight(20)
            binding.imgInfo1.layoutParams = params

            params = binding.imgNfcFailed.layoutParams
            params.width = textSizeConverter!!.getWidth(145)
            params.height = textSizeConverter!!.getHeight(145)
            binding.imgNfcFailed.layoutParams = params

            var marginLayoutParams =
                binding.imgNfcFailed.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                0,
                textSizeConverter!!.getPaddingORMarginValue(24),
                0,
                textSizeConverter!!.getPaddingORMarginValue(18)
            )
            binding.imgNfcFailed.layoutParams = marginLayoutParams

            params = binding.imgInfo2.layoutParams
            params.width = textSizeConverter!!.getWidth(20)
            params.height = textSizeConverter!!.getHeight(20)
            binding.imgInfo2.layoutParams = params

            marginLayoutParams =
                binding.imgScanFailure.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(8), 0, 0)
            binding.imgScanFailure.layoutParams = marginLayoutParams

            binding.txtScanCompleted.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(20)
            )
            marginLayoutParams =
                binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(24), 0, 0)
            binding.txtScanCompleted.layoutParams = marginLayoutParams

            binding.txtScanNotCompleteDesc1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )
            marginLayoutParams =
                binding.txtScanNotCompleteDesc1.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                textSizeConverter!!.getPaddingORMarginValue(6),
                textSizeConverter!!.getPaddingORMarginValue(16),
                0,
                0
            )
            binding.txtScanNotCompleteDesc1.layoutParams = marginLayoutParams

            binding.txtScanNotCompleteDesc2.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )
            binding.imgNfcFailed.playAnimation()
            binding.imgNfcFailed.repeatCount = LottieDrawable.INFINITE
            binding.imgNfcFailed.setAnimation(R.raw.nfc_read_failed)
            // A message equal to "card", ignoring case, hides the title and animation and shows
            // the wrong-MRZ text. Otherwise the text depends on whether the document is an
            // e-passport.
            if (message.equals("card", true)) {
                binding.txtScanCompleted.visibility = View.GONE
                binding.imgNfcFailed.visibility = View.GONE
                binding.txtScanNotCompleteDesc1.text = resources.getString(R.string.mrz_wrong)
            } else if (viewModel!!.selectedDoc.value!!.equals(
                    getString(R.string.e_passport),
                    true
                )
            ) {
                binding.txtScanNotCompleteDesc1.text =
                    resources.getString(R.string.passport_scan_not_complete_desc)
            } else {
                binding.txtScanNotCompleteDesc1.text =
                    resources.getString(R.string.scan_not_complete_desc2)
            }

            marginLayoutParams =
                binding.txtScanNotCompleteDesc2.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                textSizeConverter!!.getPaddingORMarginValue(6),
                textSizeConverter!!.getPaddingORMarginValue(16),
                0,
                0
            )
            binding.txtScanNotCompleteDesc2.layoutParams = marginLayoutParams

            marginLayoutParams = binding.imgInfo1.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(16), 0, 0)
            binding.imgInfo1.layoutParams = marginLayoutParams

            marginLayoutParams = binding.imgInfo2.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(16), 0, 0)
            binding.imgInfo2.layoutParams = marginLayoutParams

            marginLayoutParams = binding.btnRetry.layoutParams as LinearLayout.LayoutParams
            marginLayoutParams.setMargins(
                0,
                textSizeConverter!!.getPaddingORMarginValue(16),
                0,
                textSizeConverter!!.getPaddingORMarginValue(12)
            )
            binding.btnRetry.layoutParams = marginLayoutParams

            padding = textSizeConverter!!.getPaddingORMarginValue(12)
            binding.txtBtnRetry.setPadding(0, padding, 0, padding)
            binding.btnRetry.radius = textSizeConverter!!.calculateRadius(8)
            binding.txtBtnRetry.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(16)
            )

            // Retry closes both sheets and cancels the read. The next tap then arrives through
            // onNewIntent and starts a new read.
            binding.btnRetry.setOnClickListener {
                errorDialog!!.dismiss()
                progressDialog!!.dismiss()
                viewModel!!.cancelNfcRead()
            }
            errorDialog!!.show()
            errorDialog!!.setCancelable(false)
            errorDialog!!.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            errorDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            errorDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
            errorDialog!!.window!!.setGravity(Gravity.BOTTOM)
            // The progress sheet is closed after the failure sheet is shown, so the failure sheet
            // takes its place at the bottom.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        }
    }
}
