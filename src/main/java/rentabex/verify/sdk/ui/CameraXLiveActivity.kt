/*
 * Runs a full-screen camera scanning screen. On creation it reads the selected document from the
 * intent, lets the window draw under the status bar, sizes the layout, and hands camera binding,
 * overlay and analysis work to a CameraOverlayManager. After that the activity mostly reacts. It
 * observes the LiveData fields in the view model's cameraXLiveData and either copies each value
 * onto a view's visibility or text, or passes it to the overlay manager. A visible loader blocks
 * back navigation, a confirmation dialog guards leaving the scan, and the shared state is reset on
 * destroy.
 */
package rentabex.verify.sdk.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import rentabex.verify.sdk.utils.helpers.CameraOverlayManager
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.utils.helpers.LayoutAndTextSizeConfigurator
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.viewmodel.CameraXLiveViewModel
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityCameraXliveAcitivityBinding
import rentabex.verify.sdkNew.databinding.DialogEmailPhoneConfirmationBinding
import org.koin.android.ext.android.inject

/**
 * As the spinner listener, any item selection rebinds the analysis use case through the overlay
 * manager.
 */
class CameraXLiveActivity : BaseActivity(), AdapterView.OnItemSelectedListener {


    private val textSizeConverter: TextSizeConverter by inject()
    private val viewModel: CameraXLiveViewModel by inject()
    private lateinit var binding: ActivityCameraXliveAcitivityBinding
    /**
     * Assigned in initView before observeViewModel runs, because several observers call it and
     * would throw UninitializedPropertyAccessException if it were still unset.
     */
    private lateinit var cameraOverlayManager: CameraOverlayManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraXliveAcitivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout must be inflated and set before initView, since every step there reads views
        // through binding.
        initView()
        backPress()
    }

    private fun backPress() {
        // Registering this callback replaces the default back behaviour, so the activity never
        // finishes directly on back. It only leaves through the dialog's Yes button.
        onBackPressedDispatcher.addCallback(this) {
            // While the loader is showing, a back press is consumed and ignored. Otherwise the
            // confirmation dialog opens.
            if (binding.customLoader.root.visibility != View.VISIBLE) openBackPressDialog()
        }
    }


    private fun initView() {
        logger.log("View setting..")
        // Runs first so the view model already holds the selected document before the overlay
        // manager and the observers are set up.
        handleIntentExtras()
        setUpCameraSelector()
        LayoutAndTextSizeConfigurator(
            this,
            binding,
            textSizeConverter
        ).configureLayoutAndTextSize()
        // isInternetAvailable is read once here. The manager gets that snapshot and does not see
        // later changes through this argument.
        cameraOverlayManager = CameraOverlayManager(
            activity = this, binding = binding, textSizeConverter = textSizeConverter,
            storage = storage, viewModel = viewModel, isInternetAvailable = isInternetAvailable,
            logger = logger
        )

        cameraOverlayManager.setupOverlayAndAnimation()
        // Pushing the current connectivity into LiveData means the observer registered next
        // receives it. A false value shows the no-internet dialog once the activity is started.
        viewModel.cameraXLiveData.setIsInternetAvailable(isInternetAvailable)
        observeViewModel()
    }

    private fun handleIntentExtras() {
        // If the extra is missing or its value is null, setSelectedDoc is never called and the
        // view model keeps whatever selection it had.
        if (intent.hasExtra(getString(R.string.doc_key))) {
            intent.getStringExtra(getString(R.string.doc_key))?.let {
                logger.log("selectedDoc from activity x live: $it")
                viewModel.setSelectedDoc(it, resources)
            }
        }
    }

    private fun setUpCameraSelector() {
        // API 30 and above: content draws edge to edge, the status bar is hidden, and a swipe
        // brings it back temporarily.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars())
                systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Below API 30 the status bar is not hidden. The content is only laid out behind it,
            // and the transparent colour set next lets the preview show through.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        window.statusBarColor = Color.TRANSPARENT
    }


    /**
     * Every observer is bound to this activity's lifecycle. Each one receives the latest value
     * when the activity starts and is removed when it is destroyed.
     */
    private fun observeViewModel() {
        // Observe internet availability
        viewModel.cameraXLiveData.isInternetAvailable.observe(this) { isInternetAvailable ->
            handleInternetConnection(isInternetAvailable)
        }

        // Observe whether the image proxy should be closed
        viewModel.cameraXLiveData.closeImageProxy.observe(this) { needToCloseImageProxy ->
            cameraOverlayManager.handleCloseImageProxy(needToCloseImageProxy)
        }

        // Observe whether image capture should occur
        viewModel.cameraXLiveData.captureAnImage.observe(this) { needToCaptureAnImage ->
            cameraOverlayManager.handleCaptureAnImage(needToCaptureAnImage)
        }

        // Observe custom timer state
        viewModel.cameraXLiveData.CTimer.observe(this) { needToCancelTimer ->
            cameraOverlayManager.handleCTimer(needToCancelTimer)
        }

        // Observe whether image analysis should be closed
        viewModel.cameraXLiveData.closeAnalysisUseCase.observe(this) { needToClearAnalysisUseCase ->
            cameraOverlayManager.handleAnalysisUseCase(needToClearAnalysisUseCase)
        }

        // Observe updates to the loader UI
        viewModel.cameraXLiveData.updateCustomLoader.observe(this) { needToUpdateCustomLoader ->
            updateCustomLoader(needToUpdateCustomLoader)
        }

        // Observe whether the camera provider should be unbound
        viewModel.cameraXLiveData.unbindCameraProvider.observe(this) { needToUnbindCameraProvider ->
            cameraOverlayManager.unBindCameraProvider(needToUnbindCameraProvider)
        }

        // Observe visibility state of the overlay view
        viewModel.cameraXLiveData.isOverlayVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: overlay")
            binding.overlay.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe visibility state of the transparent layout
        viewModel.cameraXLiveData.isTransparentVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: transparent")
            binding.lytTransparent.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe glare text visibility state
        viewModel.cameraXLiveData.glareTextVisibility.observe(this) { isVisible ->
            logger.log("observeViewModel: glare")
            binding.txtGlare.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe bottom layout visibility state
        viewModel.cameraXLiveData.isLayoutBottomVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: bottom")
            binding.lytBottom.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe scan layout visibility state
        viewModel.cameraXLiveData.isScanVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: scan")
            binding.scan.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe scan complete layout visibility state
        viewModel.cameraXLiveData.isScanCompleteVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: scan complete")
            binding.lyoutScanComplete.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe scan failure layout visibility state
        viewModel.cameraXLiveData.isScanFailVisible.observe(this) { isVisible ->
            logger.log("observeViewModel: scan fail")
            binding.lyoutScanFail.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        // Observe visibility of the back card scan image
        viewModel.cameraXLiveData.isBackCardScanVisible.observe(this) { isVisible ->
            binding.imgBackcrdScan.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }

        // Observe custom status text updates
        viewModel.cameraXLiveData.statusText.observe(this) { customStatusText ->
            binding.statusTxt.text = customStatusText
        }

        // Observe glare status text updates
        viewModel.cameraXLiveData.glareText.observe(this) { customGlareText ->
            binding.txtGlare.text = customGlareText
        }

        // Observe bottom text updates
        viewModel.cameraXLiveData.bottomText.observe(this) { customBottomText ->
            binding.txtBottom.text = customBottomText
        }

    }

    private fun handleInternetConnection(isInternetAvailable: Boolean) {
        if (!isInternetAvailable)
            // The second argument tells the dialog helper whether this activity is still alive,
            // meaning neither finishing nor destroyed.
            ErrorUtility.getInstance().showNoInternetDialog(this, !isFinishing && !isDestroyed)
    }

    private fun updateCustomLoader(needToUpdateCustomLoader: Boolean) {
        // A false value changes nothing. This method never hides the loader, so once it is shown,
        // back presses stay ignored by the callback in backPress.
        if (needToUpdateCustomLoader) {
            binding.customLoader.root.visibility = View.VISIBLE
            binding.customLoader.loaderContainer.setBackgroundColor(Color.WHITE)
            // Scale the loader image
            val loaderParams: ViewGroup.LayoutParams = binding.customLoader.imgLoader.layoutParams
            // Width and height come from dimension resources scaled by textSizeConverter, keeping
            // the spinner proportional to the screen.
            loaderParams.width = textSizeConverter.getWidth(R.dimen.custom_loader_image_width)
            loaderParams.height = textSizeConverter.getHeight(R.dimen.custom_loader_image_height)
            binding.customLoader.imgLoader.layoutParams = loaderParams

            // The cast requires txtValidating's parent to be a LinearLayout. Any other parent type
            // would throw ClassCastException.
            val textParams = binding.customLoader.txtValidating.layoutParams as LinearLayout.LayoutParams
            textParams.setMargins(0, textSizeConverter.getPaddingOrMarginValue(R.dimen.custom_loader_margin_top), 0, 0
            )
            binding.customLoader.txtValidating.layoutParams = textParams

            binding.customLoader.txtValidating.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeConverter.getTextSize(R.dimen.custom_loader_text_size))

            val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate)
            // fillAfter keeps the animation's final rotation applied after it ends instead of
            // snapping back.
            rotateAnimation.fillAfter = true
            binding.customLoader.imgLoader.startAnimation(rotateAnimation)
        }
    }

    private fun openBackPressDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This local binding shadows the activity's binding. Inside this method every binding
        // reference points to the dialog's views.
        val binding = DialogEmailPhoneConfirmationBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)
        // Fetch the layout params for various views
        val dialogHeaderParams = binding.dialogHeader.layoutParams as LinearLayout.LayoutParams
        val cardConfirmationParams = binding.cardConfirmation.layoutParams
        val dialogSubtitleParams = binding.dialogSubtitle.layoutParams as LinearLayout.LayoutParams
        val btnNoParams = binding.btnNo.layoutParams as LinearLayout.LayoutParams
        val btnYesParams = binding.btnYes.layoutParams as LinearLayout.LayoutParams

        // Set margins and sizes using TextSizeConverter
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        dialogHeaderParams.setMargins(padding, padding, padding, 0)
        binding.dialogHeader.layoutParams = dialogHeaderParams

        // Adjust the width of the card view
        cardConfirmationParams.width = textSizeConverter.getWidth(280)
        binding.cardConfirmation.layoutParams = cardConfirmationParams
        binding.cardConfirmation.radius =
            textSizeConverter.calculateRadius(14)

        // Set text sizes for header and subtitle
        binding.dialogHeader.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        binding.dialogSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )

        // Set button text sizes
        binding.btnNo.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        binding.btnYes.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        // Set padding/margin for subtitle and buttons
        dialogSubtitleParams.setMargins(padding, padding, padding, padding)
        binding.dialogSubtitle.layoutParams = dialogSubtitleParams

        padding = textSizeConverter.getPaddingOrMarginValue(12)
        btnNoParams.setMargins(0, padding, 0, padding)
        binding.btnNo.layoutParams = btnNoParams

        // The Yes button gets asymmetric horizontal margins, scaled from 24 on the left and 16 on
        // the right, and shares the vertical margin from 12 with the No button.
        btnYesParams.setMargins(
            textSizeConverter.getPaddingOrMarginValue(24), padding,
            textSizeConverter.getPaddingOrMarginValue(16), padding
        )
        binding.btnYes.layoutParams = btnYesParams

        binding.dialogHeader.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.pingmedium)
        binding.dialogSubtitle.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.regular)

        // Set text
        binding.dialogHeader.text = getString(R.string.back_dialog_header)
        binding.dialogSubtitle.text = getString(R.string.back_dialog_title)

        // Actions on buttons click
        binding.btnYes.setOnClickListener {
            // Dismissing before finish() removes the dialog window first, so the activity does not
            // close while still owning a shown window.
            dialog.dismiss()
            finish()
        }
        binding.btnNo.setOnClickListener { dialog.dismiss() }

        // Show the dialog
        dialog.show()
        // Once non-cancelable, back presses and outside touches no longer close the dialog. Only
        // the two buttons do.
        dialog.setCancelable(false)

        // Windows setup
        val window = dialog.window!!
        // A transparent window background lets the card's rounded corners, from calculateRadius,
        // show without a rectangular backdrop.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }


    /**
     * Position and id are ignored, so selecting the same or a different item both trigger a
     * rebind.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        cameraOverlayManager.bindAnalysisUseCase()
    }

    /**
     * Left empty because no action is needed when the selection clears.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(), when this activity's observers are already gone. The reset
        // clears the injected view model's LiveData state so stale values are not reused later.
        viewModel.cameraXLiveData.resetState()
    }

}
