/*
 * Reads an identity document's NFC chip and walks the user through the scan with bottom-sheet
 * dialogs. Foreground dispatch sends each discovered tag back to this same activity through
 * onNewIntent. The tag is stored as an IsoDep handle and passed to NFCViewModel, either directly
 * for e-passports or together with a BAC key built from the document number, birth date and expiry
 * date. NFCViewModel live data then drives the progress, failure and success dialogs. The order is
 * onCreate, then the internet check (which sets up the adapter and marks the API as called), then
 * onResume enabling dispatch, then tag intents. Success, the skip button or reaching the retry
 * limit all continue through validateLivensUser.
 */
package rentabex.verify.sdk.ui

import android.animation.Animator
import android.annotation.SuppressLint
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
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieDrawable
import rentabex.verify.sdk.model.TagProvider
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.utils.helpers.NfcLayoutAndTextSize
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import org.jmrtd.BACKey
import org.jmrtd.BACKeySpec
import rentabex.verify.sdk.viewmodel.NFCViewModel
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityWaitingForNfcBinding
import rentabex.verify.sdkNew.databinding.BottomSheetDialogBinding
import rentabex.verify.sdkNew.databinding.DialogEmailPhoneConfirmationBinding
import rentabex.verify.sdkNew.databinding.DialogFailureNfcBinding
import rentabex.verify.sdkNew.databinding.DialogSuccessBinding
import org.koin.android.ext.android.inject

/**
 * Owns every dialog and view reference itself, while the read state lives in NFCViewModel and
 * ScanDocumentViewModel, which are injected through Koin.
 */
class NfcActivity : BaseActivity() {
    private lateinit var binding: ActivityWaitingForNfcBinding
    /**
     * Internal rather than private because the same instance is passed into NfcLayoutAndTextSize,
     * so both classes read and write one set of live data.
     */
    internal val viewModel: NFCViewModel by inject()
    private val textSizeConverter: TextSizeConverter by inject()
    private val scanDocumentViewModel: ScanDocumentViewModel by inject()
    /**
     * Stays null until initAdapter or the settings-return callback runs, and is also null on
     * devices with no NFC hardware; onPause and onResume both skip dispatch calls while it is
     * null.
     */
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * Set only when an adapter exists and is enabled. onResume enables foreground dispatch only
     * when this is non-null, so without it no tag intents ever reach onNewIntent.
     */
    private var pendingIntent: PendingIntent? = null
    private lateinit var nfcLayoutAndTextSize: NfcLayoutAndTextSize
    /**
     * A new dialog replaces this on every failure, and the old one is dismissed first so failure
     * dialogs never stack.
     */
    private var errorDialog: Dialog? = null
    /**
     * Replaced by each showDialog call and dismissed from several places; every use checks for
     * null or uses safe calls.
     */
    private var progressDialog: Dialog? = null
    /**
     * Becomes true in initView and onResume and false in onStop, onDestroy and onPause when
     * finishing; the show methods return early while it is false so no dialog is built for a
     * window that is going away.
     */
    private var isActivityRunning = false
    /**
     * Points at the bar inside the most recent progress dialog, so later percentage updates always
     * go to that dialog.
     */
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null
    /**
     * Counts the failure dialogs shown so far; showFailureDialog compares it with maxTry before
     * adding one.
     */
    private var maxRetryCount = 0

    /**
     * Handles the return from the system NFC settings screen. On RESULT_OK, or RESULT_CANCELED as
     * the settings screen gives when left with back, it repeats the three-way check from
     * initAdapter.
     */
    private val nfcSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK || result.resultCode == RESULT_CANCELED) {
            mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
            if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
                // SINGLE_TOP makes the dispatched tag intent reach onNewIntent on this instance
                // instead of starting a second activity. The pending intent is mutable so the
                // system can add EXTRA_TAG to it.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this,
                        0,
                        Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        0
                    )
                }
            } else if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
                // The hardware exists but is switched off, so the overlay offers a way into the
                // settings screen.
                showNfcNotEnabledDialog()
            } else {
                // A null adapter means the device has no NFC, so only an acknowledgement overlay
                // is shown.
                showNfcNotSupportedDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaitingForNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before backPress, because the back callback reads binding, which is
        // assigned two lines above.
        initView()
        backPress()
    }

    /**
     * Runs once per creation. The selected document is read from the intent before anything else,
     * because showDialog, readPassport and showFailureDialog all dereference selectedDoc with !!
     * and would throw if it had never been set.
     */
    private fun initView() {
        isActivityRunning = true
        handleIntentData()
        nfcLayoutAndTextSize = NfcLayoutAndTextSize(
            textSizeConverter,
            binding,
            this,
            storage,
            viewModel,
            scanDocumentViewModel
        )
        nfcLayoutAndTextSize.setLayoutAndTextSize()
        setOtherViews()
        // The connection state is set here before the observers exist. When setObservable then
        // registers its observers, LiveData hands them the latest value, so the offline dialog can
        // still appear.
        handleInternetConnection()
        setObservable()
    }

    private fun setObservable() {
        // Each observer is tied to this activity's lifecycle, so callbacks stop after destruction
        // and resume with the latest value when the activity becomes active again.
        viewModel.nfcLiveData.skipNFC.observe(this) { skipNFC ->
            nfcLayoutAndTextSize.handleSkipNFC(skipNFC)
        }
        viewModel.nfcLiveData.isInternetAvailable.observe(this) { isInternetAvailable ->
            handleInternetConnectionData(isInternetAvailable)
        }
        // The view model reports progress as a whole percentage, which goes straight to the
        // progress dialog's bar and label.
        viewModel.nfcLiveData.mrtdPercentage.observe(this) { percentage: Int ->
            setMRTDProgressBarPercentage(percentage)
        }

        viewModel.nfcLiveData.showError.observe(this) { errorMessage: String? ->
            showError(errorMessage)
        }
        viewModel.nfcLiveData.showResult.observe(this) { showResult: Boolean ->
            displayResult(showResult)
        }
        scanDocumentViewModel.result.observeForever(NfcActivityFileKeyObserver::invoke)
    }

    /**
     * Does nothing when online. The second argument tells ErrorUtility whether the activity window
     * can still host a dialog.
     */
    private fun handleInternetConnectionData(internetAvailable: Boolean) {
        logger.log("handleInternetConnectionData: $internetAvailable")
        if (!internetAvailable)
            ErrorUtility.getInstance()
                .showNoInternetDialog(this, !isFinishing && !isDestroyed)
    }

    /**
     * Writes the current connectivity into the view model and reads it straight back. A null value
     * returns at once through the elvis operator, and false skips setup entirely, so the adapter
     * is never set up and tags are ignored while offline.
     */
    private fun handleInternetConnection() {
        logger.log("handleInternetConnection: ")
        viewModel.setInternetConnection(this.isInternetAvailable)
        if ((viewModel.nfcLiveData.isInternetAvailable.value ?: return)) {
            // Sets the flag that readPassport checks first, so tags are only processed after this
            // online path has run.
            viewModel.setIsApiCalled(true)
            initAdapter()
            if (errorDialog != null)
                errorDialog?.dismiss()
            if (progressDialog != null)
                progressDialog?.dismiss()
            // Leftover dialogs from an earlier attempt are closed before user validation starts
            // again.
            viewModel.validateUser()
        }
    }

    /**
     * Foreground dispatch delivers each new tag here. The previous IsoDep held by TagProvider is
     * closed first, so only the newest tag stays open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.log("onNewIntent: ")
        TagProvider.closeTag()
        // From API 33 the typed getParcelableExtra overload is used; older versions fall back to
        // the untyped call.
        val tag: Tag? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
        } else {
            intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        }
        // When the intent carries no tag, TagProvider is left with no new tag, but readPassport
        // still runs and its TagProvider check then stops the non-passport path.
        if (tag != null) {
            TagProvider.setTag(IsoDep.get(tag))
        }
        println("Got new intent!")
        if (errorDialog != null)
            errorDialog?.dismiss()
        if (progressDialog != null)
            progressDialog?.dismiss()
        readPassport(tag)
    }

    /**
     * Returns at once when the API-called flag is null and does nothing when it is false.
     * E-passports pass the raw tag on. Other documents need the document number, birth date and
     * expiry all to be non-empty, plus an open IsoDep in TagProvider; those three values form the
     * BACKey. Any earlier read is cancelled before readData starts.
     */
    private fun readPassport(tag: Tag?) {
        if (viewModel.nfcLiveData.isApiCalled.value ?: return) {
            // The progress dialog opens before the document checks, so progressBar and
            // progressText are in place before any percentage arrives.
            showDialog()
            if (viewModel.nfcLiveData.selectedDoc.value!!.equals(
                    getString(R.string.e_passport),
                    true
                )
            ) {
                viewModel.readPassportNfc(tag)
            } else {
                logger.log("readPassport: ")
                if (viewModel.nfcLiveData.passportNumber.value!!
                        .isNotEmpty() && viewModel.nfcLiveData.dateOfExpiration.value!!
                        .isNotEmpty() && viewModel.nfcLiveData.dateOfBirth.value!!
                        .isNotEmpty()
                ) {
                    logger.log("readPassport: tag found")
                    if (TagProvider.getTag() != null) {
                        val bacKey: BACKeySpec = BACKey(
                            viewModel.nfcLiveData.passportNumber.value ?: return,
                            viewModel.nfcLiveData.dateOfBirth.value ?: return,
                            viewModel.nfcLiveData.dateOfExpiration.value ?: return
                        )
                        logger.log("readPassport: BAC key created")
                        // Stopping the current read first keeps two reads from running against the
                        // same IsoDep.
                        viewModel.cancelNfcRead()
                        viewModel.readData(TagProvider.getTag(), bacKey)
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh non-cancelable bottom sheet each time and keeps its bar and text views in the
     * shared fields. All sizes go through textSizeConverter, which turns design units into pixels
     * for the current screen.
     */
    private fun showDialog() {
        // Returns before anything is assigned, so progressDialog keeps its old value when the
        // activity is no longer running.
        if (!isActivityRunning)
            return
        progressDialog = Dialog(this)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bindingDialog =
            BottomSheetDialogBinding.inflate(progressDialog!!.layoutInflater)
        progressDialog!!.setContentView(bindingDialog.root)
        // For the Arabic locale the bar is turned 180 degrees, so its fill grows from the right to
        // match right-to-left text.
        if (storage.preferredLocale.equals("ar", true))
            bindingDialog.progressBar.rotation = 180f
        progressBar = bindingDialog.progressBar
        progressText = bindingDialog.txtDialogPercentage
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        bindingDialog.mainDialogLyt.setPadding(padding, padding, padding, padding)
        //Progress bar
        var params = bindingDialog.progressBar.layoutParams
        params.width = textSizeConverter.getWidth(200)
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
        bindingDialog.progressBar.layoutParams = params
        // The cast assumes the bar sits inside a LinearLayout; any other parent in the layout
        // would throw ClassCastException here.
        var paramss = bindingDialog.progressBar.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(0, textSizeConverter.getPaddingOrMarginValue(8), 0, 0)
        bindingDialog.progressBar.layoutParams = paramss
        //TextViews
        bindingDialog.txtDialogPercentage.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16)
        )
        bindingDialog.txtScanning.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20)
        )
        bindingDialog.txtDialogDesc.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16)
        )
        paramss = bindingDialog.txtScanning.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        bindingDialog.txtScanning.layoutParams = paramss
        paramss = bindingDialog.txtDialogDesc.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(0, textSizeConverter.getPaddingOrMarginValue(16), 0,
            textSizeConverter.getPaddingOrMarginValue(28)
        )
        bindingDialog.txtDialogDesc.layoutParams = paramss
        // The e-passport comparison ignores case, which decides between the passport hint and the
        // general card hint.
        if (viewModel.nfcLiveData.selectedDoc.value!!.equals(
                getString(R.string.e_passport),
                true
            )
        ) {
            bindingDialog.txtDialogDesc.text =
                getString(R.string.dialog_dontmove_pass)
        } else {
            bindingDialog.txtDialogDesc.text = getString(R.string.dialog_dontmove)
        }
        progressDialog?.show()
        progressDialog?.setCancelable(false)
        // Window size, transparent background, animation and bottom gravity are set through the
        // window once the dialog is shown.
        progressDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        progressDialog!!.window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * A null message is ignored. runOnUiThread runs the block immediately when already on the main
     * thread, as it is for LiveData observers.
     */
    private fun showError(errorMessage: String?) {
        Log.d("NfcActivity", "showError: $errorMessage")
        errorMessage?.let {
            runOnUiThread {
                Log.d("TAG", "showError: $errorMessage")
                showFailureDialog(errorMessage)
            }
        }
    }

    /**
     * Only true triggers the success flow; false is logged and ignored.
     */
    private fun displayResult(showResult: Boolean) {
        Log.d("NfcActivity", "displayResult: $showResult")
        if (showResult) {
            showResult()
        }
    }


    /**
     * The chip data is stored through NfcLayoutAndTextSize before any UI changes. The bar is then
     * set to 96 and 100 and tinted with the completion color before the success animation opens.
     */
    private fun showResult() {
        nfcLayoutAndTextSize.storeNFCData()
        progressDialog?.dismiss()
        setMRTDProgressBarPercentage(96)
        setMRTDProgressBarPercentage(100)
        if (progressBar != null)
            progressBar?.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.progress_complete))
        showSuccessDialog()
    }

    /**
     * A value of 0 is skipped, so a reset to 0 never clears the bar. For example, 45 sets the bar
     * to 45 and the label to "45%". Nothing happens until showDialog has set both view fields.
     */
    @SuppressLint("SetTextI18n")
    fun setMRTDProgressBarPercentage(percent: Int) {
        Log.d("NfcActivity", "setMRTDProgressBarPercentage: $percent")
        if (percent != 0) {
            runOnUiThread {
                if (progressBar != null && progressText != null) {
                    progressBar?.setProgress(percent)
                    progressText?.text = "$percent%"
                }
            }
        }
    }

    /**
     * The flow moves on only after the success animation ends: onAnimationEnd closes this dialog
     * and any others, then calls validateLivensUser.
     */
    private fun showSuccessDialog() {
        if (!isActivityRunning) return
        val successDialog = Dialog(this)
        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bindingDialog =
            DialogSuccessBinding.inflate(successDialog.layoutInflater)
        successDialog.setContentView(bindingDialog.root)
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        bindingDialog.mainDialogLyt.setPadding(padding, padding, padding, padding)
        //Scan Image
        var params = bindingDialog.imgScanComplete.layoutParams
        params.width = textSizeConverter.getWidth(56)
        params.height = textSizeConverter.getHeight(56)
        bindingDialog.imgScanComplete.layoutParams = params
        var paramss = bindingDialog.imgScanComplete.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(8),
            0,
            0
        )
        bindingDialog.imgScanComplete.layoutParams = paramss
        //TextViews
        bindingDialog.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(24)
        )
        paramss = bindingDialog.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            textSizeConverter.getPaddingOrMarginValue(28)
        )
        bindingDialog.txtScanCompleted.layoutParams = paramss
        //Scan Complete
        bindingDialog.imgScanComplete.playAnimation()
        bindingDialog.imgScanComplete.setAnimation(R.raw.scan_completed)
        bindingDialog.imgScanComplete.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                successDialog.dismiss()
                dismissDialog()
                viewModel.validateLivensUser()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        successDialog.show()
        successDialog.setCancelable(false)
        successDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        successDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        successDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        successDialog.window!!.setGravity(Gravity.BOTTOM)
    }

    /**
     * Closes the previous error dialog. When skipping is allowed and the earlier failure count has
     * reached a non-zero maxTry, NFC is marked as skipped and the flow continues without a new
     * failure dialog. With maxTry 3,
     * the check runs with counts 0, 1 and 2 on the first three failures and triggers on the
     * fourth. With maxTry 0 it never triggers.
     */
    private fun showFailureDialog(errorMessage: String?) {
        if (!isActivityRunning) return
        if (errorDialog != null) errorDialog?.dismiss()
        if (viewModel.nfcLiveData.skipNFC.value == true) {
            if (maxRetryCount >= viewModel.nfcLiveData.maxTry.value!!) {
                val maxTry = viewModel.nfcLiveData.maxTry.value
                if (maxTry == null || maxTry != 0) {
                    OtherConstant.getInstance().skipNFC = true
                    dismissDialog()
                    viewModel.validateLivensUser()
                    return
                }
            }
        }
        // The count goes up after the comparison, so the check always sees failures from earlier
        // calls only.
        maxRetryCount++
        errorDialog = Dialog(this)
        errorDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bindingDialog =
            DialogFailureNfcBinding.inflate(errorDialog!!.layoutInflater)
        errorDialog!!.setContentView(bindingDialog.root)
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        bindingDialog.mainDialogLyt.setPadding(padding, padding, padding, padding)
        //Scan Image
        var params = bindingDialog.imgScanFailure.layoutParams
        params.width = textSizeConverter.getWidth(56)
        params.height = textSizeConverter.getHeight(56)
        bindingDialog.imgScanFailure.layoutParams = params
        //Info Image
        params = bindingDialog.imgInfo1.layoutParams
        params.width = textSizeConverter.getWidth(20)
        params.height = textSizeConverter.getHeight(20)
        bindingDialog.imgInfo1.layoutParams = params
        //NFC Failed
        params = bindingDialog.imgNfcFailed.layoutParams
        params.width = textSizeConverter.getWidth(145)
        params.height = textSizeConverter.getHeight(145)
        bindingDialog.imgNfcFailed.layoutParams = params
        var paramss = bindingDialog.imgNfcFailed.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(24),
            0,
            textSizeConverter.getPaddingOrMarginValue(18)
        )
        bindingDialog.imgNfcFailed.layoutParams = paramss
        //Info Image 2
        params = bindingDialog.imgInfo2.layoutParams
        params.width = textSizeConverter.getWidth(20)
        params.height = textSizeConverter.getHeight(20)
        bindingDialog.imgInfo2.layoutParams = params
        //Scan Image
        paramss = bindingDialog.imgScanFailure.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(8),
            0,
            0
        )
        bindingDialog.imgScanFailure.layoutParams = paramss
        bindingDialog.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )
        paramss = bindingDialog.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(24),
            0,
            0
        )
        bindingDialog.txtScanCompleted.layoutParams = paramss
        bindingDialog.txtScanNotCompleteDesc1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        paramss = bindingDialog.txtScanNotCompleteDesc1.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            textSizeConverter.getPaddingOrMarginValue(6),
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            0
        )
        bindingDialog.txtScanNotCompleteDesc1.layoutParams = paramss
        bindingDialog.txtScanNotCompleteDesc2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        //NFC Failure
        bindingDialog.imgNfcFailed.playAnimation()
        // LottieDrawable.INFINITE loops the failure animation until the dialog is dismissed.
        bindingDialog.imgNfcFailed.repeatCount = LottieDrawable.INFINITE
        bindingDialog.imgNfcFailed.setAnimation(R.raw.nfc_read_failed)
        // The message "card", compared without case, means the MRZ data did not match the chip. In
        // that case the title and animation are hidden and only the MRZ hint is shown; any other
        // message picks a hint by document type.
        if (errorMessage.equals("card", true)) {
            bindingDialog.txtScanCompleted.visibility = View.GONE
            bindingDialog.imgNfcFailed.visibility = View.GONE
            bindingDialog.txtScanNotCompleteDesc1.text = resources.getString(R.string.mrz_wrong)
        } else {
            if (viewModel.nfcLiveData.selectedDoc.value!!.equals(
                    getString(R.string.e_passport),
                    true
                )
            ) {
                bindingDialog.txtScanNotCompleteDesc1.text =
                    resources.getString(R.string.passport_scan_not_complete_desc)
            } else {
                bindingDialog.txtScanNotCompleteDesc1.text =
                    resources.getString(R.string.scan_not_complete_desc2)
            }
        }
        paramss = bindingDialog.txtScanNotCompleteDesc2.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            textSizeConverter.getPaddingOrMarginValue(6),
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            0
        )
        bindingDialog.txtScanNotCompleteDesc2.layoutParams = paramss
        //info image
        paramss = bindingDialog.imgInfo1.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            0
        )
        bindingDialog.imgInfo1.layoutParams = paramss
        paramss = bindingDialog.imgInfo2.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            0
        )
        bindingDialog.imgInfo2.layoutParams = paramss
        paramss = bindingDialog.btnRetry.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            textSizeConverter.getPaddingOrMarginValue(12)
        )
        bindingDialog.btnRetry.layoutParams = paramss
        padding = textSizeConverter.getPaddingOrMarginValue(12)
        bindingDialog.txtBtnRetry.setPadding(0, padding, 0, padding)
        bindingDialog.btnRetry.radius = textSizeConverter.calculateRadius(8)
        bindingDialog.txtBtnRetry.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        // Retry closes both dialogs and cancels the running read. The next tag tap arrives through
        // onNewIntent and starts a fresh read.
        bindingDialog.btnRetry.setOnClickListener {
            errorDialog!!.dismiss()
            progressDialog!!.dismiss()
            viewModel.cancelNfcRead()
        }
        errorDialog?.show()
        errorDialog?.setCancelable(false)
        errorDialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        errorDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorDialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        errorDialog!!.window!!.setGravity(Gravity.BOTTOM)
        // The progress dialog is dismissed last, after the error dialog is already on screen.
        if (progressDialog != null)
            progressDialog?.dismiss()
    }

    /**
     * Has three outcomes: NFC present and on prepares the dispatch pending intent, present but off
     * shows the enable overlay, absent shows the not-supported overlay.
     */
    private fun initAdapter() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (mNfcAdapter != null && mNfcAdapter!!.isEnabled) {
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0
                )
            }
        } else if (mNfcAdapter != null && !mNfcAdapter!!.isEnabled) {
            showNfcNotEnabledDialog()
        } else {
            showNfcNotSupportedDialog()
        }
    }

    /**
     * Reuses the in-layout overlay rather than a Dialog. Its button is relabelled to an OK action
     * that only hides the overlay.
     */
    private fun showNfcNotSupportedDialog() {
        binding.nfcDialogTurnon.mainDialogLyt.visibility = View.VISIBLE
        binding.nfcDialogTurnon.lyoutError1.visibility = View.VISIBLE
        binding.nfcDialogTurnon.txtScanNotCompleteDesc1.text =
            getString(R.string.nfc_not_supported_desc)
        binding.nfcDialogTurnon.txtBtnRetry.text = getString(R.string.nfc_not_enabled_btn_ok)
        binding.nfcDialogTurnon.btnRetry.setOnClickListener {
            binding.nfcDialogTurnon.mainDialogLyt.visibility = View.GONE
        }
    }

    /**
     * The button opens the system NFC settings through the result launcher, whose callback checks
     * the adapter again on return.
     */
    private fun showNfcNotEnabledDialog() {
        binding.nfcDialogTurnon.mainDialogLyt.visibility = View.VISIBLE
        binding.nfcDialogTurnon.btnRetry.setOnClickListener {
            val nfcIntent = Intent(Settings.ACTION_NFC_SETTINGS)
            nfcSettingsLauncher.launch(nfcIntent)
            binding.nfcDialogTurnon.mainDialogLyt.visibility = View.GONE
        }
    }

    /**
     * Wires the back arrow to the same dispatcher the system back gesture uses, so both show the
     * confirmation dialog.
     */
    private fun setOtherViews() {
        binding.layoutHeader.imgBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // Decodes the scanned image bytes, stretches them to 2048 by 2048 pixels without keeping
        // the aspect ratio, and rotates the result by 90 degrees. A missing image throws at the !!
        // and the catch leaves the view empty.
        try {
            val matrix = Matrix()
            matrix.postRotate(90f)
            val scannedImage = Utility.getInstance().scannedImage
            val bmp = BitmapFactory.decodeByteArray(
                Utility.getInstance().scannedImage,
                0,
                scannedImage!!.size
            )
            val scaledBitmap = Bitmap.createScaledBitmap(bmp, 2048, 2048, true)
            val rotatedBitmap = Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.width,
                scaledBitmap.height,
                matrix,
                true
            )
            val imageview = findViewById<ImageView>(R.id.imageview)
            imageview!!.setImageBitmap(rotatedBitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Skipping marks NFC as skipped, closes the dialogs and goes straight to the next
        // validation step without reading the chip.
        binding.txtSkip.setOnClickListener {
            OtherConstant.getInstance().skipNFC = true
            dismissDialog()
            viewModel.validateLivensUser()
        }
    }

    /**
     * Either dialog may be null or already closed, and calling this more than once has no further
     * effect.
     */
    internal fun dismissDialog() {
        if (errorDialog != null)
            errorDialog?.dismiss()
        if (progressDialog != null)
            progressDialog?.dismiss()
    }

    /**
     * The extra's key comes from a string resource. A missing or null extra leaves the previously
     * selected document in the view model.
     */
    private fun handleIntentData() {
        if (intent.hasExtra(getString(R.string.doc_key))) {
            val selectedDoc = intent.getStringExtra(getString(R.string.doc_key))
            selectedDoc?.let { viewModel.setSelectedDoc(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be turned off in onPause to pair with its enabling in onResume.
        mNfcAdapter?.disableForegroundDispatch(this)
        // Reads are cancelled and dialogs closed here only when the activity is finishing; an
        // ordinary pause keeps the read running.
        if (isFinishing) {
            isActivityRunning = false
            viewModel.cancelNfcRead()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing)
                    progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Passing null filters and tech lists sends every discovered tag to this activity while it is
     * in the foreground. Any exception is printed and otherwise ignored.
     */
    override fun onResume() {
        super.onResume()
        isActivityRunning = true
        try {
            if (mNfcAdapter != null) {
                pendingIntent?.let {
                    mNfcAdapter!!.enableForegroundDispatch(
                        this,
                        it,
                        null,
                        null
                    )
                }
            }
        } catch (e: Exception) {
            println("onResume error")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
        // Ends the reads still running; the repository's CompositeDisposable is shared (Koin
        // single), so it is cleared, not disposed, and takes the next session's reads.
        viewModel.getDisposable().clear()
        isActivityRunning = false
        viewModel.cancelNfcRead()
        // The shared live state is reset last, after the read has been cancelled, so no late
        // callback can write into it.
        viewModel.nfcLiveData.resetState()
    }

    /**
     * Any move to the background, including opening the NFC settings screen, cancels the running
     * read and blocks new dialogs until onResume.
     */
    override fun onStop() {
        super.onStop()
        isActivityRunning = false
        viewModel.cancelNfcRead()
    }
    /**
     * Back presses are ignored while the custom loader is visible; otherwise the user must confirm
     * before leaving.
     */
    private fun backPress() {
        onBackPressedDispatcher.addCallback(
            this
        ) {
            if (binding.customLoader.root.visibility != View.VISIBLE)
                openBackPressDialog()
        }
    }

    /**
     * Yes finishes the activity, and the resulting onPause then cancels any read because
     * isFinishing is true. No only closes the dialog.
     */
    private fun openBackPressDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val bindingDialog =
            DialogEmailPhoneConfirmationBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(bindingDialog.root)
        //header
        var paramss =
            bindingDialog.dialogHeader.layoutParams as LinearLayout.LayoutParams
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        paramss.setMargins(padding, padding, padding, 0)
        bindingDialog.dialogHeader.layoutParams = paramss
        //main container
        var params = bindingDialog.cardConfirmation.layoutParams
        params.width = textSizeConverter.getWidth(280)
        bindingDialog.cardConfirmation.layoutParams = params
        bindingDialog.cardConfirmation.radius =
            textSizeConverter.calculateRadius(14)
        //header
        bindingDialog.dialogHeader.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        //subtitle
        bindingDialog.dialogSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )
        //bottom bar
        bindingDialog.btnNo.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        bindingDialog.btnYes.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        paramss =
            bindingDialog.dialogSubtitle.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            padding,
            padding,
            padding,
            padding
        )
        bindingDialog.dialogSubtitle.layoutParams = paramss
        //bottom bar
        padding = textSizeConverter.getPaddingOrMarginValue(12)
        paramss =
            bindingDialog.btnNo.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(0, padding, 0, padding)
        bindingDialog.btnNo.layoutParams = paramss
        paramss =
            bindingDialog.btnYes.layoutParams as LinearLayout.LayoutParams
        paramss.setMargins(
            textSizeConverter.getPaddingOrMarginValue(24), padding,
            textSizeConverter.getPaddingOrMarginValue(16), padding
        )
        bindingDialog.btnYes.layoutParams = paramss
        bindingDialog.dialogHeader.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.pingmedium)
        bindingDialog.dialogSubtitle.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.regular)
        bindingDialog.dialogHeader.text = getString(R.string.back_dialog_header)
        bindingDialog.dialogSubtitle.text = getString(R.string.back_dialog_title)
        bindingDialog.btnYes.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        bindingDialog.btnNo.setOnClickListener {
            dialog.dismiss()

        }
        dialog.show()
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation

    }
}
