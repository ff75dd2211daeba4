/*
 * Runs the camera scanning screen for a passport or ID card. CameraX preview, still capture and
 * frame analysis are bound to this activity. Each analysis frame becomes an upright bitmap, is
 * cropped to the guide box and is passed to the view model for text reading. The view model drives
 * the screen back through the LiveData flags wired in observeViewModel: they toggle the overlay,
 * scan, complete and fail layouts, close the held frame, trigger a capture, stop or restart the
 * timeout, or unbind the camera. A capture stores a PNG crop in Utility and plays the completion
 * animation. Setup runs in a fixed order: root check, intent extras, sizing, overlay, permission,
 * then camera binding and the timeout.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieDrawable
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.internal.ImageConvertUtils
import java.io.ByteArrayOutputStream
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.min
import rentabex.verify.sdk.utils.Loggers
import rentabex.verify.sdk.BuildConfig
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.ActivityVisionCameraxLivePreviewBinding
import rentabex.verify.sdk.databinding.DialogEmailPhoneConfirmationBinding
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.mrtd2.activity.viewmodel.scan.CameraXLivePreviewViewModel
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck
import rentabex.verify.sdk.utility.PermissionHelper

/**
 * Implements the spinner and checkbox listeners so it can rebind analysis or switch lens. It
 * implements SurfaceHolder.Callback so the guide overlay is painted as soon as the overlay surface
 * exists.
 */
class CameraXLivePreviewActivity : BaseActivity(), AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SurfaceHolder.Callback {

    /**
     * Single background thread shared by the analyzer and the capture callback. Frame analysis and
     * onCaptureSuccess therefore run one at a time, never on the UI thread, and every view or
     * LiveData change they make is posted with runOnUiThread.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Delivered by the view model through processCameraProvider. Every bind, unbind and lens check
     * returns early or uses !! on it, so nothing camera-related works before it arrives.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * Starts on the back lens; only onCheckedChanged flips it, and only after hasCamera confirms
     * the new lens exists.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var cameraSelector: CameraSelector? = null
    /**
     * Recreated on every bindPreviewUseCase call. setUpAnalysisUseCase and captureAnImage use the
     * latest instance, so the preview binding must have run before either of them.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Holder of the overlay SurfaceView, assigned in setUpOverlayAndAnimation; it must be set
     * before surfaceCreated calls drawFocusRect.
     */
    private lateinit var holder: SurfaceHolder
    /**
     * Canvas locked from the overlay surface; it is only valid between lockCanvas and
     * unlockCanvasAndPost in drawFocusRect, and createCornersPath draws on it inside that window.
     */
    private lateinit var canvas: Canvas
    /**
     * Guide-box geometry in pixels, shared by three methods. drawFocusRect writes it in
     * preview-view coordinates, while cropBitmapByPercentage and reCropDocBitmap overwrite it in
     * bitmap coordinates. The values therefore always reflect whichever of the three ran last.
     */
    private var boxWidth = 0
    private var boxHeight = 0
    /**
     * Analysis frame kept open by passImageToRead. With STRATEGY_KEEP_ONLY_LATEST the analyzer
     * gets no new frame until this one is closed, either by getCloseImageProxy emitting true or by
     * the rescan button.
     */
    internal var mPImage: ImageProxy? = null
    private var left = 0
    private var right = 0
    private var top = 0
    private var bottom = 0
    private var diameter = 0
    internal lateinit var binding: ActivityVisionCameraxLivePreviewBinding
    /**
     * Latest crop of the analysis frame. filterScannedText may narrow it further, and
     * capturePassportImage saves whatever it holds at capture time.
     */
    private var croppedBitmap: Bitmap? = null
    /**
     * Divisor that places the box's vertical centre at height / 1.8. For example, a 1280 px tall
     * frame is centred at about 711 px from the top.
     */
    private val screenDivideValue = 1.8 // Use Double for fraction-based divisions
    internal val logger = Loggers.withTag(this::class.java.simpleName)
    private var textSizeConverter: TextSizeConverter? = null
    internal var viewModel: CameraXLivePreviewViewModel? = null
    /**
     * Scan timeout created in startTimer. It stays null until the camera permission is granted,
     * which is why handleCTimer checks for null and the rescan button relies on startCameraInit
     * having run.
     */
    private var cTimer: CountDownTimer? = null
    private var instructionTimer: CountDownTimer? = null
    /**
     * After analyzeImage both fields refer to the same bitmap. bitmapImage feeds the per-frame
     * crop, and originalBitmapImage is read again by reCropDocBitmap when an ID card is captured.
     */
    private var bitmapImage: Bitmap? = null
    private var originalBitmapImage: Bitmap? = null

    companion object {
        private const val TAG = "CameraXLivePreview"
        /**
         * Timeout of 15 s before the rescan view can appear; startTimer restarts it in several
         * cases instead of giving up.
         */
        private const val DELAY_MILLIS = 15000L
        private const val DELAY_INSTRUCTION_MILLIS = 3000L
    }

    /**
     * On a rooted device only RootedCheck's dialog is shown and initView never runs. No observers,
     * camera binding or timeout are set up in that case. setFlag is called before the root test.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisionCameraxLivePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[CameraXLivePreviewViewModel::class.java]
        RootedCheck.getInstance().setFlag(this)
        if (RootedCheck.getInstance().isRootedDevice(applicationContext)) {
            //Handle root device scenario
            RootedCheck.getInstance().showRootedDeviceDialog(
                this,
                getString(R.string.root_dialog),
                getString(R.string.root_desc),
                getString(R.string.root_btn)
            )
        } else {
            initView()
        }
    }

    // The scan timeout restarts itself, so it is stopped with the screen.
    override fun onDestroy() {
        super.onDestroy()
        cTimer?.cancel()
    }

    /**
     * Sizes every view from design units through TextSizeConverter: widths, heights, text sizes,
     * paddings, margins and card radii. Text sizes use COMPLEX_UNIT_PX, so the converter's value
     * is applied as raw pixels with no further sp scaling by the view. This must run before
     * setUpOverlayAndAnimation, updateCustomLoader and openBackPressDialog, which all use
     * textSizeConverter with !!.
     */
    private fun setLayoutAndTextSize() {
        textSizeConverter = TextSizeConverter(applicationContext)
        // Local non-null copy so the rest of the method and the pre-draw lambda use the converter
        // without !!. The return cannot trigger because the field was assigned on the line above.
        val textSizeConverter = this.textSizeConverter ?: return
        var layoutParams = binding.layoutHeader.imgBack.layoutParams
        layoutParams.width = textSizeConverter.getWidth(24)
        layoutParams.height = textSizeConverter.getHeight(24)
        binding.layoutHeader.imgBack.layoutParams = layoutParams

        layoutParams = binding.layoutStepMain.lytStep.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = textSizeConverter.getHeight(26)
        binding.layoutStepMain.lytStep.layoutParams = layoutParams

        binding.layoutHeader.txtHelp.text = getString(R.string.header_doc_scan)
        binding.layoutHeader.txtHelp.setTextColor(Color.WHITE)
        binding.layoutHeader.txtHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(17))
        binding.txtGlare.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

        val paddingValue = textSizeConverter.getPaddingORMarginValue(16)
        binding.layoutParentHeader.setPadding(paddingValue, paddingValue, paddingValue, paddingValue)

        var padding = textSizeConverter.getPaddingORMarginValue(4)
        binding.txtGlare.setPadding(padding, padding, padding, padding)

        val params = textSizeConverter.linearLayoutParam
        params.setMargins(0, textSizeConverter.getPaddingORMarginValue(4), 0, 0)
        binding.layoutHeader.lytHeaderMain.layoutParams = params

        val scanInstructionParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        scanInstructionParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        scanInstructionParams.setMargins(textSizeConverter.getPaddingORMarginValue(40), 0, textSizeConverter.getPaddingORMarginValue(40), 0)
        binding.lytScanInstruction.layoutParams = scanInstructionParams

        // The cast requires lytStep's parent to be a LinearLayout; any other parent type throws
        // ClassCastException. Every later LinearLayout.LayoutParams cast in this method carries
        // the same requirement for its view.
        var marginLayoutParam = binding.layoutStepMain.lytStep.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(24), 0, 0)
        binding.layoutStepMain.lytStep.layoutParams = marginLayoutParam

        layoutParams = binding.layoutStepMain.txtStep1.layoutParams
        layoutParams.width = textSizeConverter.getWidth(22)
        layoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep1.layoutParams = layoutParams

        layoutParams = binding.layoutStepMain.txtStep2.layoutParams
        layoutParams.width = textSizeConverter.getWidth(22)
        layoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep2.layoutParams = layoutParams

        layoutParams = binding.layoutStepMain.txtStep3.layoutParams
        layoutParams.width = textSizeConverter.getWidth(22)
        layoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep3.layoutParams = layoutParams

        binding.statusTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        marginLayoutParam = binding.statusTxt.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(24), 0, 0)
        binding.statusTxt.layoutParams = marginLayoutParam

        marginLayoutParam = binding.lytBottom.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, 0, 0, textSizeConverter.getPaddingORMarginValue(26))
        binding.lytBottom.layoutParams = marginLayoutParam

        layoutParams = binding.imgBottom.layoutParams
        layoutParams.width = textSizeConverter.getWidth(16)
        layoutParams.height = textSizeConverter.getHeight(16)
        binding.imgBottom.layoutParams = layoutParams

        // A parse failure only prints the trace. imgBottom stays empty and the rest of the sizing
        // still runs.
        try {
            val svg = SVG.getFromResource(resources, R.raw.scan_bottom)
            binding.imgBottom.setSVG(svg)
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }

        binding.txtBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))
        // The size is written straight into the existing layout params, and invalidate follows so
        // the Lottie view picks up the new size. The completion animation is only loaded here; the
        // capture methods play it.
        binding.imgScanComplete.layoutParams.width = textSizeConverter.getWidth(56)
        binding.imgScanComplete.layoutParams.height = textSizeConverter.getHeight(56)
        binding.imgScanComplete.invalidate()
        binding.imgScanComplete.setAnimation(R.raw.scan_completed)

        marginLayoutParam = binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(24), 0, 0)
        binding.txtScanCompleted.layoutParams = marginLayoutParam
        binding.txtScanCompleted.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20))

        layoutParams = binding.imgScanFail.layoutParams
        layoutParams.width = textSizeConverter.getWidth(56)
        layoutParams.height = textSizeConverter.getHeight(56)
        binding.imgScanFail.layoutParams = layoutParams

        binding.txtScanInstruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        marginLayoutParam = binding.txtScanFail.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(24), 0, 0)
        binding.txtScanFail.layoutParams = marginLayoutParam
        binding.txtScanFail.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20))

        marginLayoutParam = binding.btnRescanningDocuments.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(
                textSizeConverter.getPaddingORMarginValue(16),
                0,
                textSizeConverter.getPaddingORMarginValue(16),
                textSizeConverter.getPaddingORMarginValue(44))
        binding.btnRescanningDocuments.layoutParams = marginLayoutParam

        padding = textSizeConverter.getPaddingORMarginValue(12)
        binding.txtRescanningDocuments.setPadding(0, padding, 0, padding)
        binding.txtScanInstruction.setPadding(
            textSizeConverter.getPaddingORMarginValue(34),
            padding,
            textSizeConverter.getPaddingORMarginValue(34),
            padding
        )
        binding.txtRescanningDocuments.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        binding.btnRescanningDocuments.radius = textSizeConverter.calculateRadius(8)
        binding.cardInstruction.radius = textSizeConverter.calculateRadius(4)

        var errorIconParams = binding.imgError1.layoutParams
        errorIconParams.width = textSizeConverter.getWidth(14)
        errorIconParams.height = textSizeConverter.getHeight(14)
        binding.imgError1.layoutParams = errorIconParams
        errorIconParams = binding.imgError2.layoutParams
        errorIconParams.width = textSizeConverter.getWidth(14)
        errorIconParams.height = textSizeConverter.getHeight(14)
        binding.imgError2.layoutParams = errorIconParams
        errorIconParams = binding.imgError3.layoutParams
        errorIconParams.width = textSizeConverter.getWidth(14)
        errorIconParams.height = textSizeConverter.getHeight(14)
        binding.imgError3.layoutParams = errorIconParams

        marginLayoutParam = binding.imgError1.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(textSizeConverter.getPaddingORMarginValue(28), 0, 0, 0)
        binding.imgError1.layoutParams = marginLayoutParam
        marginLayoutParam = binding.imgError2.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(textSizeConverter.getPaddingORMarginValue(28), 0, 0, 0)
        binding.imgError2.layoutParams = marginLayoutParam
        marginLayoutParam = binding.imgError3.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(textSizeConverter.getPaddingORMarginValue(28), 0, 0, 0)
        binding.imgError3.layoutParams = marginLayoutParam

        marginLayoutParam = binding.lytError1.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(76), 0, 0)
        binding.lytError1.layoutParams = marginLayoutParam
        marginLayoutParam = binding.lytError2.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(20), 0,
                textSizeConverter.getPaddingORMarginValue(20))
        binding.lytError2.layoutParams = marginLayoutParam

        marginLayoutParam = binding.lytError3.layoutParams as LinearLayout.LayoutParams
        marginLayoutParam.setMargins(0, 0, 0,textSizeConverter.getPaddingORMarginValue(70))
        binding.lytError3.layoutParams = marginLayoutParam

        binding.txtError1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        binding.txtError2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        binding.txtError3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

        binding.txtError1.setPadding(textSizeConverter.getPaddingORMarginValue(6), 0, 0, 0)
        binding.txtError2.setPadding(textSizeConverter.getPaddingORMarginValue(6), 0, 0, 0)
        binding.txtError3.setPadding(textSizeConverter.getPaddingORMarginValue(6), 0, 0, 0)

        // One parsed SVG instance is shared by all three error icons. If parsing fails, all three
        // stay empty together.
        try {
            val svgBottom = SVG.getFromResource(resources, R.raw.scan_bottom)
            binding.imgError1.setSVG(svgBottom)
            binding.imgError2.setSVG(svgBottom)
            binding.imgError3.setSVG(svgBottom)
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }

        binding.txtTurnDoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20))

        // Add a one-time pre-draw listener
        binding.imgBackcrdScan.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Runs once, just before the first draw, when imgBackcrdScan has a measured
                // height. Because the listener removes itself, later size changes do not move
                // txtTurnDoc. The text is pulled upward by a negative margin of a twelfth of that
                // height, using integer division: a height of 480 passes -40 to
                // getPaddingORMarginValue. Returning true lets this frame draw.
                override fun onPreDraw(): Boolean {
                    // Fetch actual height now that it's available
                    val actualHeight = binding.imgBackcrdScan.height

                    // Remove the listener to avoid multiple executions
                    binding.imgBackcrdScan.viewTreeObserver.removeOnPreDrawListener(this)

                    // Calculate the dynamic margin
                    val turnDocParams = binding.txtTurnDoc.layoutParams as RelativeLayout.LayoutParams
                    turnDocParams.setMargins(
                            0,
                            textSizeConverter.getPaddingORMarginValue(-(actualHeight / 12)),
                            0,
                            0
                        )
                    binding.txtTurnDoc.layoutParams = turnDocParams
                    // Return true to allow the layout process to continue
                    return true
                }
            }
        )
    }

    /**
     * Switches to the failure state: the mask and scan animation are hidden, and the fail layout
     * with the rescan button and the transparent background is shown. The rescan click in
     * initClick sets these same flags back, and also hides the back-card hint.
     */
    private fun setRescanningDocumentVisibility() {
        viewModel!!.cameraXLiveData.setIsOverlayVisible(false)
        viewModel!!.cameraXLiveData.setIsScanVisible(false)
        viewModel!!.cameraXLiveData.setIsScanFailVisible(true)
        viewModel!!.cameraXLiveData.setIsTransparentVisible(true)
        viewModel!!.cameraXLiveData.setIsScanCompleteVisible(false)
    }


    /*
    * description:
    * start the scan timeout timer; shows the rescan view when no document data was read in time
    *
    * */
    private fun startTimer() {
        cTimer =
            object : CountDownTimer(DELAY_MILLIS, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                // On expiry with internet, the front view always shows the rescan view. For any
                // other view the rescan view appears only when passportNumber, dateOfBirth and
                // expiryDate are all still null; otherwise the timer starts another 15 s. Without
                // internet the timer simply restarts, so this path never shows the rescan view
                // while offline.
                override fun onFinish() {
                    if (isInternetAvailable) {
                        if (true == viewModel!!.cameraXLiveData.isFrontView.value) {
                            setRescanningDocumentVisibility()
                        } else {
                            if (Utility.getInstance().passportNumber == null &&
                                Utility.getInstance().dateOfBirth == null &&
                                Utility.getInstance().expiryDate == null) {
                                setRescanningDocumentVisibility()
                            } else cTimer!!.start()
                        }
                    } else {
                        cTimer!!.start()
                    }
                }
            }.start()
    }


    private fun startInstructionTimer() {

        instructionTimer = object : CountDownTimer(DELAY_INSTRUCTION_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if(binding.lytScanInstruction.visibility==View.VISIBLE){
                    instructionTimer!!.start()
                }else{
                    binding.lytScanInstruction.visibility=View.VISIBLE
                }
            }

        }.start()

    }

    /**
     * Binds each LiveData in cameraXLiveData to a view change or an action, scoped to this
     * activity's lifecycle. LiveData hands an observer the current value when it is added. The
     * internet flag set just before this call in initView is therefore acted on immediately.
     */
    private fun observeViewModel() {
        // Only the false value acts; a later true value does not dismiss the dialog here.
        viewModel!!.cameraXLiveData.isInternetAvailable.observe(this) { isAvailable ->
            if (!isAvailable) {
              handleInternetConnection(isAvailable)
            }
        }
        // Closing the held frame is what lets the analyzer receive the next frame under the
        // keep-only-latest strategy.
        viewModel!!.cameraXLiveData.closeImageProxy.observe(this) { needToClose ->
          handleCloseImageProxy(needToClose)
        }

        // A true value takes a still picture. The stored bytes are built from the analysis
        // bitmaps; see captureAnImage.
        viewModel!!.cameraXLiveData.captureAnImage.observe(this) { needToCallCapture ->
           handleCaptureAnImage(needToCallCapture)
        }

        // True cancels the timeout and false restarts it from the full 15 s.
        viewModel!!.cameraXLiveData.cTimer.observe(this) { needToCloseTimer ->
            handleCTimer(needToCloseTimer)
        }

        // Clearing the analyzer stops frames reaching analyzeImage until setUpAnalysisUseCase
        // installs a new analyzer.
        viewModel!!.cameraXLiveData.closeAnalysisUseCase.observe(this) { needToClearAnalyzer ->
            handleAnalysisUseCase(needToClearAnalyzer)
        }

        viewModel!!.cameraXLiveData.updateCustomLoader.observe(this) { needToUpdateCustomLoader ->
            updateCustomLoader(needToUpdateCustomLoader)
        }

        viewModel!!.cameraXLiveData.unbindCameraProvider.observe(this) { isUnbind ->
            unBindCameraProvider(isUnbind)
        }


        // GONE hides the SurfaceView mask completely. The rescan click sets it back to VISIBLE,
        // while the box drawn in surfaceCreated is not redrawn by this observer.
        viewModel!!.cameraXLiveData.isOverlayVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: overlay")
            binding.overlay.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.isTransparentVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: transparent")
            binding.lytTransparent.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.glareTextVisibility.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: glare")
            binding.txtGlare.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.isLayoutBottomVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: bottom")
            binding.lytBottom.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.isScanVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: scan")
            binding.scan.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.isScanCompleteVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: scan complete")
            binding.lyoutScanComplete.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        viewModel!!.cameraXLiveData.isScanFailVisible.observe(this) { visibility ->
            Log.d(tag, "observeViewModel: scan fail")
            binding.lyoutScanFail.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        // INVISIBLE rather than GONE keeps imgBackcrdScan in the layout. Its measured height,
        // which sets txtTurnDoc's margin in setLayoutAndTextSize, stays available.
        viewModel!!.cameraXLiveData.isBackCardScanVisible.observe(this) { visibility ->
            binding.imgBackcrdScan.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        }

        viewModel!!.cameraXLiveData.statusText.observe(this) { text ->
            binding.statusTxt.text = text
        }

        viewModel!!.cameraXLiveData.glareText.observe(this) { text ->
            binding.txtGlare.text =text
        }

        viewModel!!.cameraXLiveData.bottomText.observe(this) { text ->
            binding.txtBottom.text = text
        }

    }

    /**
     * Unbinds preview, capture and analysis together. A true value requires cameraProvider to have
     * been delivered already, since it is dereferenced with !!.
     */
    private fun unBindCameraProvider(isUnbind: Boolean) {
        if (isUnbind) {
            assert(cameraProvider != null)
            cameraProvider!!.unbindAll()
        }
    }

    /**
     * Shows the full-screen validating loader on a white background and starts the rotate
     * animation; fillAfter keeps the last rotation applied after the animation ends. A false value
     * leaves the loader as it is, because this method never hides it. While the loader is visible,
     * onBackPressed does nothing.
     */
    private fun updateCustomLoader(needToUpdateCustomLoader: Boolean) {
        if (needToUpdateCustomLoader) {
            binding.customLoader.root.visibility = View.VISIBLE
            binding.customLoader.loaderContainer.setBackgroundColor(Color.WHITE)
            val layoutParams = binding.customLoader.imgLoader.layoutParams
            layoutParams.width = textSizeConverter!!.getWidth(24)
            layoutParams.height = textSizeConverter!!.getHeight(24)
            binding.customLoader.imgLoader.layoutParams = layoutParams

            val marginLayoutParam = binding.customLoader.txtValidating.layoutParams as LinearLayout.LayoutParams
            marginLayoutParam.setMargins(0, textSizeConverter!!.getPaddingORMarginValue(32), 0, 0)
            binding.customLoader.txtValidating.layoutParams = marginLayoutParam

            binding.customLoader.txtValidating.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizeConverter!!.getTextSize(20)
            )

            val rotation = AnimationUtils.loadAnimation(this, R.anim.rotate)
            rotation.fillAfter = true
            binding.customLoader.imgLoader.startAnimation(rotation)
        }
    }

    /**
     * A true value requires the analysis use case to exist, which only holds after
     * setUpAnalysisUseCase has run past its provider check.
     */
    private fun handleAnalysisUseCase(needToClearAnalyzer: Boolean) {
        if (needToClearAnalyzer) {
            analysisUseCase!!.clearAnalyzer()
        }
    }

    private fun handleCaptureAnImage(needToCallCapture: Boolean) {
        if (needToCallCapture) {
            captureAnImage()
        }
    }

    /**
     * Does nothing until startTimer has created cTimer. CountDownTimer.start() restarts the
     * countdown from its full duration, so false gives a fresh 15 s rather than resuming.
     */
    private fun handleCTimer(needToCloseTimer: Boolean) {
        if (cTimer != null) {
            if (needToCloseTimer) {
                cTimer!!.cancel()  // Cancel the countdown timer if needed
            } else {
                cTimer!!.start()  // Start the countdown timer again, if required
            }
        }
    }

    /**
     * Closes the frame stored by passImageToRead. mPImage is not cleared, so it keeps pointing at
     * the closed frame until the next passImageToRead replaces it.
     */
    private fun handleCloseImageProxy(needToClose: Boolean) {
        if (needToClose && mPImage != null) {
            mPImage!!.close()
        }
    }

    /**
     * Passes ErrorUtility whether the activity is neither finishing nor destroyed, alongside the
     * request to show the no-internet dialog.
     */
    private fun handleInternetConnection(isAvailable: Boolean) {
        if (!isAvailable) {
            ErrorUtility.getInstance().showNoInternetDialog(this, (!isFinishing && !isDestroyed))
        }
    }

    /**
     * Reads the selected document type under the doc_key string resource and hands it, with
     * resources, to the view model. A missing or null extra leaves the selection unset. The
     * requireNonNull calls in filterScannedText and captureAnImage then throw.
     */
    private fun handleIntentExtras() {
        if (intent.hasExtra(getString(R.string.doc_key))) {
            val selectedDoc = intent.getStringExtra(getString(R.string.doc_key))
            selectedDoc?.let {
                viewModel!!.setSelectedDoc(it, this.resources)
            }
        }
    }

    /**
     * Lays the window out edge to edge with a transparent status bar. On API 30 and above the
     * insets controller hides the bar, which reappears transiently on swipe; older versions use
     * the layout flags. It then builds the selector for lensFacing, which both bind methods use
     * with !!.
     */
    private fun setUpCameraSelector() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.statusBarColor = Color.TRANSPARENT

        cameraSelector =
            CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()

    }

    /**
     * Order matters here. The selected document is set before anything reads it, and
     * setLayoutAndTextSize creates textSizeConverter before setUpOverlayAndAnimation dereferences
     * it. The internet flag is set before observeViewModel so the observer acts on it at once.
     */
    private fun initView() {
        handleIntentExtras()
        logger.log("View setting..")
        setUpCameraSelector()
        setLayoutAndTextSize()
        setUpOverlayAndAnimation()
        viewModel!!.cameraXLiveData.setIsInternetAvailable(isInternetAvailable)
        observeViewModel()
    }

    /**
     * Puts the overlay SurfaceView above the preview with a transparent pixel format and registers
     * this activity for its callbacks, so drawFocusRect runs in surfaceCreated. The looping scan
     * animation starts immediately. The camera only starts after the permission callback reports
     * every permission granted. If any permission is denied, nothing is bound and no timeout runs.
     */
    private fun setUpOverlayAndAnimation() {
        binding.txtBottom.setPadding(textSizeConverter!!.getPaddingORMarginValue(6), 0, 0, 0)
        binding.overlay.setZOrderMediaOverlay(true)
        holder = binding.overlay.holder
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(this)
        try {
            val svgBack = SVG.getFromResource(resources, R.raw.back_white)
            binding.layoutHeader.imgBack.setSVG(svgBack)
            binding.layoutHeader.lytHeaderMain.setBackgroundColor(Color.TRANSPARENT)
            // For an Arabic preferred locale the back arrow is rotated 180 degrees so it points
            // the other way.
            if (storage.preferredLocale.equals("ar", ignoreCase = true)) {
                binding.layoutHeader.imgBack.rotation = 180f
            }
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }

        binding.lottieAnimationView.setAnimation(R.raw.scan) // Set the Lottie animation resource
        binding.lottieAnimationView.playAnimation() // Start playing the animation
        binding.lottieAnimationView.repeatCount = LottieDrawable.INFINITE // Loop the animation

        PermissionHelper.requestPermissions(
            this,
            object : PermissionHelper.PermissionCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    if (allGranted) {
                        startCameraInit()
                    }
                }
            }
        )
    }

    /**
     * Runs once, after permission. It registers the provider observer first, then the click
     * listeners, then the 15 s timeout. cTimer is created here, and the rescan button and
     * handleCTimer depend on it.
     */
    private fun startCameraInit() {
        logger.log("start camera..")
        initCameraViewModelProvider()
        initClick()
        startTimer()
    }


    /**
     * Each provider the view model emits replaces cameraProvider and triggers a rebind. Preview
     * and capture are bound first, after unbindAll, then analysis. Binding analysis first would
     * let unbindAll drop it again.
     */
    private fun initCameraViewModelProvider() {
        viewModel!!.getProcessCameraProvider().observe(
            this
        ) {
            cameraProvider = it
            bindAllCameraUseCases()
            bindAnalysisUseCase()
        }
    }

    private fun initClick() {
        binding.layoutHeader.imgBack.setOnClickListener {
            onBackPressed()
        }

        // Returns the screen to the scanning state and restarts the timeout from 15 s. It then
        // closes the held frame so analysis resumes with the next camera frame.
        binding.btnRescanningDocuments.setOnClickListener {
            viewModel!!.cameraXLiveData.setIsOverlayVisible(true)
            viewModel!!.cameraXLiveData.setIsScanVisible(true)
            viewModel!!.cameraXLiveData.setIsScanFailVisible(false)
            viewModel!!.cameraXLiveData.setIsTransparentVisible(false)
            viewModel!!.cameraXLiveData.setIsScanCompleteVisible(false)
            viewModel!!.cameraXLiveData.setIsBackCardScanVisible(false)
            cTimer!!.start()
            if (mPImage != null) {
                mPImage!!.close()
            }
        }
    }

    @Synchronized
    override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
        bindAnalysisUseCase()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing.
    }

    /**
     * Flips between the front and back lens only when the camera permission is granted, a provider
     * exists and the device has the requested lens; otherwise lensFacing is unchanged. A
     * CameraInfoUnavailableException is printed and leaves the current lens. bindAllCameraUseCases
     * rebinds preview and capture only; analysis is bound through bindAnalysisUseCase.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED) {
            if (cameraProvider == null) {
                return
            }
            val newLensFacing =
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    CameraSelector.LENS_FACING_BACK
                } else {
                    CameraSelector.LENS_FACING_FRONT
                }
            val newCameraSelector =
                CameraSelector.Builder()
                    .requireLensFacing(newLensFacing)
                    .build()
            try {
                if (cameraProvider!!.hasCamera(newCameraSelector)) {
                    lensFacing = newLensFacing
                    cameraSelector = newCameraSelector
                    bindAllCameraUseCases()
                }
            } catch (e: CameraInfoUnavailableException) {
                // Falls through
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing until the provider exists.
     */
    private fun bindAllCameraUseCases() {
        if (cameraProvider != null) {
            // As required by CameraX API, unbinds all use cases before trying to re-bind any of them.
            cameraProvider!!.unbindAll()
            bindPreviewUseCase()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindPreviewUseCase() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            return
        }
        if (cameraProvider == null) {
            return
        }
        if (previewUseCase != null) {
            cameraProvider!!.unbind(previewUseCase)
        }
        val builder = Preview.Builder()
        previewUseCase = builder.build()
        previewUseCase!!.setSurfaceProvider(binding.previewView.surfaceProvider)
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.rotation ?: Surface.ROTATION_0
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.rotation
        }
        imageCapture = ImageCapture.Builder().setTargetRotation(rotation).build()
        cameraProvider!!.bindToLifecycle( /* lifecycleOwner= */this, cameraSelector!!, imageCapture, previewUseCase)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun bindAnalysisUseCase() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            return
        }
        setUpAnalysisUseCase()
    }

    @SuppressLint("RestrictedApi")
    private fun setUpAnalysisUseCase() {
        runOnUiThread {
                viewModel!!.cameraXLiveData.setIsScanVisible(true)
        }
        if (cameraProvider == null) {
            return
        }
        if (analysisUseCase != null) {
            cameraProvider!!.unbind(analysisUseCase)
        }
        analysisUseCase = ImageAnalysis.Builder().setDefaultResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Initialize the image analyzer
        analysisUseCase!!.setAnalyzer(executor) { pImage ->

            if (isInternetAvailable) {
                analyzeImage(pImage)
            } else {
                pImage.close()
            }
        }

        // Binding to the same lifecycle adds analysis next to the preview and capture bound
        // earlier, rather than replacing them.
        cameraProvider!!.bindToLifecycle( /* lifecycleOwner= */this, cameraSelector!!, imageCapture, analysisUseCase)
    }

    /**
     * Converts the frame into an upright bitmap using its rotation degrees and crops it to the
     * guide box. When getFlag is true the frame goes on to passImageToRead, which keeps it open.
     * Otherwise the analyzer is cleared, so no further frames arrive.
     */
    private fun analyzeImage(pImage: ImageProxy) {
        val mediaImage: Image? = pImage.image
        if (mediaImage == null) {
            pImage.close()
            return
        }
        Log.d(TAG, "analyze:image ")
        val image = InputImage.fromMediaImage(mediaImage, pImage.imageInfo.rotationDegrees)

        // If conversion fails the exception is printed and bitmapImage keeps the previous frame's
        // bitmap. The crop below then works on those older pixels.
        try {
            bitmapImage = ImageConvertUtils.getInstance().convertToUpRightBitmap(image)
            originalBitmapImage = bitmapImage
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cropBitmapByPercentage()
        if(true == viewModel!!.cameraXLiveData.flag.value){
            passImageToRead(pImage)
        }
        else {
            assert(analysisUseCase != null)
            analysisUseCase!!.clearAnalyzer()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun passImageToRead(pImage: ImageProxy) {
        mPImage = pImage
        if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
            runOnUiThread {
                val height = croppedBitmap!!.height
                Log.d(TAG, "run: " + height + " " + croppedBitmap!!.width)
                binding.testimg1.visibility = View.VISIBLE
                binding.testimg1.setImageBitmap(croppedBitmap)
            }
        }
        if (binding.lyoutScanFail.visibility == View.GONE) {
            val imageLight = getString(R.string.image_light_normal)
            if (imageLight.equals(getString(R.string.image_light_normal), ignoreCase = true)) {
                var hasGlare = GlareDetector.isGlareDetected(croppedBitmap)
                // The glare detection result is currently overridden
                hasGlare = false
                if (hasGlare) {
                    runOnUiThread {
                        viewModel!!.cameraXLiveData.setGlareTextVisibility(true)
                        viewModel!!.cameraXLiveData.setGlareText(getString(R.string.glare))
                        runOnUiThread { pImage.close() }
                    }
                } else {
                    runOnUiThread{
                        viewModel!!.cameraXLiveData.setGlareTextVisibility(false)
                    }

                    filterScannedText()
                }
            } else {
                runOnUiThread {
                    viewModel!!.cameraXLiveData.setGlareTextVisibility(true)
                    viewModel!!.cameraXLiveData.setGlareText(getString( R.string.image_light) + imageLight)
                    runOnUiThread { pImage.close() }
                }
            }
        }
    }

    /**
     * Derives the box from the frame. diameter is the shorter side minus 6%; left = width -
     * diameter and right = diameter. The vertical centre is at height / 1.8 with a half-height of
     * diameter / 4, then 16% of the frame width is cut from each side. For 720×1280: diameter is
     * 720-43=677, so left 43 becomes 158 and right 677 becomes 562, a width of 404. top is
     * 711-169=542 and bottom is 880. The width stays positive only while width is the shorter
     * side.
     */
    private fun cropBitmapByPercentage() {
        val height = bitmapImage!!.height
        val width = bitmapImage!!.width
        diameter = min(height, width)
        val offset = (0.06 * diameter).toInt()

        Log.d(TAG, "analyzeImage: $width   $diameter")

        diameter -= offset

        Log.d(TAG, "analyzeImage:after removing offset $width   $diameter")

        left = width - diameter
        top = (height / screenDivideValue - diameter / 4).toInt()
        right = diameter
        bottom = (height / screenDivideValue + diameter / 4).toInt()
        boxHeight = bottom - top
        boxWidth = right - left

        // Reduce width and height by percentage
        val cutPercentage = 16
        val cutAmount = (width * (cutPercentage / 100.0)).toInt()
        left += cutAmount
        right -= cutAmount
        val newBoxWidth = right - left


        // The back view (false) crops 404×338 at (158,542) in the example. A front view, or a flag
        // that is still null, first trims 5% of the frame height from the top and bottom:
        // 1280×0.05=64 gives 404×210 at (158,606).
        if (false == viewModel!!.cameraXLiveData.isFrontView.value) {
            croppedBitmap = Bitmap.createBitmap(bitmapImage!!, left, top, newBoxWidth, boxHeight)

        } else {
            val chopAmount = 5

            val pixel: Int = (height * (chopAmount / 100.0)).toInt()
            top += pixel
            bottom -= pixel
            val newHeight: Int = bottom - top
            croppedBitmap = Bitmap.createBitmap(bitmapImage!!, left, top, newBoxWidth, newHeight)
        }
        val stream = ByteArrayOutputStream()
        croppedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
    }
    /**
     * For ID cards, narrows a front-view crop before it is sent to processTextFromBitmap;
     * getAlgoHeaderDetect decides which part is kept. Passports and back views go through
     * unchanged. A 404×210 crop becomes 202×105 at (0,0), or 404×105 at (0,105). Any exception,
     * including a null selected document from requireNonNull, is printed. In that case the crop is
     * not sent and the frame stays open in mPImage.
     */
    private fun filterScannedText() {
        try {
            // ID card front side: keep the top-left quarter or the lower half of the crop
            if (!Objects.requireNonNull(viewModel!!.cameraXLiveData.selectedDoc.value)
                    .equals(getString(R.string.e_passport), ignoreCase = true)) {
                if (false == viewModel!!.cameraXLiveData.algoHeaderDetect.value &&
                    true == viewModel!!.cameraXLiveData.isFrontView.value) {
                    croppedBitmap = Bitmap.createBitmap(croppedBitmap!!,0,0 , croppedBitmap!!.width / 2, croppedBitmap!!.height / 2)
                } else if (true == viewModel!!.cameraXLiveData.isFrontView.value) {
                    croppedBitmap = Bitmap.createBitmap(
                        croppedBitmap!!,
                        0,
                        croppedBitmap!!.height / 2,
                        croppedBitmap!!.width,
                        croppedBitmap!!.height / 2
                    )
                }
            }
            if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
                runOnUiThread {
                    binding.testimg2.visibility = View.VISIBLE
                    binding.testimg2.setImageBitmap(croppedBitmap)
                }
            }
            viewModel!!.processTextFromBitmap(croppedBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Takes a still on the shared executor, but the delivered ImageProxy is only handed to super;
     * the saved bytes come from the analysis bitmaps. Passports save the current croppedBitmap. ID
     * cards re-crop the whole upright frame. The first capture of the front view goes to
     * captureFrontViewIdCard, and any other capture goes to captureBackViewIdCard. setMaxFrame(80)
     * makes the completion animation stop at frame 80. It requires imageCapture to be bound.
     */
    private fun captureAnImage() {
        logger.log("capturing photo")
        imageCapture!!.takePicture(executor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {

                binding.imgScanComplete.setMaxFrame(80)

                super.onCaptureSuccess(image)
                if (Objects.requireNonNull(viewModel!!.cameraXLiveData.selectedDoc.value)
                        .equals(getString(R.string.e_passport), ignoreCase = true)) {
                    capturePassportImage()
                } else {
                    val stream = reCropDocBitmap()
                    if (true == viewModel!!.cameraXLiveData.isFrontView.value &&
                        false == viewModel!!.cameraXLiveData.isFrontViewScanned.value) {
                        captureFrontViewIdCard(stream)
                    } else {
                        captureBackViewIdCard(stream)
                    }
                }
            }
        })
    }

    //captureFrontViewIdCard
    private fun captureFrontViewIdCard(stream: ByteArrayOutputStream) {
        // Saves the PNG through setScannedImage, then shows the completion view and plays its
        // animation. The second posted block sets the three IdLine flags and marks the front view
        // scanned, so the next capture takes the back-view path. Both blocks run on the UI thread
        // in the order they were posted.
        val byteArray = stream.toByteArray()
        Utility.getInstance().scannedImage = byteArray
        runOnUiThread {
                viewModel!!.cameraXLiveData.setStatusText("")
                viewModel!!.cameraXLiveData.setIsOverlayVisible(false)
                viewModel!!.cameraXLiveData.setIsScanVisible(false)
                viewModel!!.cameraXLiveData.setIsTransparentVisible(true)
                viewModel!!.cameraXLiveData.setIsScanCompleteVisible(true)
                binding.imgScanComplete.playAnimation()
            binding.imgScanComplete.addAnimatorListener(CaptureFrontViewIdCardAnimationListener(this))
        }
        runOnUiThread {
            viewModel!!.cameraXLiveData.setIdLine1(true)
            viewModel!!.cameraXLiveData.setIdLine2(true)
            viewModel!!.cameraXLiveData.setIdLine3(true)
            viewModel!!.cameraXLiveData.setIsFrontViewScanned(true)
        }

    }
     //captureBackViewIdCard
    private fun captureBackViewIdCard(stream: ByteArrayOutputStream) {
        // Clears the status text, saves the PNG through setScannedIdFrontView, hides the back-card
        // hint and plays the completion animation. The listener added after playAnimation receives
        // that animation's events.
        runOnUiThread { viewModel!!.cameraXLiveData.setStatusText("") }
        val byteArray = stream.toByteArray()
        Utility.getInstance().scannedIdFrontView = byteArray
        runOnUiThread {
            viewModel!!.cameraXLiveData.setIsOverlayVisible(false)
            viewModel!!.cameraXLiveData.setIsScanVisible(false)
            viewModel!!.cameraXLiveData.setIsTransparentVisible(true)
            viewModel!!.cameraXLiveData.setIsBackCardScanVisible(false)
            viewModel!!.cameraXLiveData.setIsScanCompleteVisible(true)
            binding.imgScanComplete.playAnimation()
            Log.d(TAG, "onAnimationEnd: end time " + viewModel!!.printCurrentTimeInLogs())
            binding.imgScanComplete.addAnimatorListener(CaptureBackViewIdCardAnimationListener(this))
        }
    }

    /**
     * Recomputes the box from originalBitmapImage without the 16% side cut or the 5% trim, and
     * returns it as a lossless PNG; PNG ignores the quality value 100. For 720×1280 this gives a
     * 634×338 crop at (43,542), wider than the 404 px analysis crop. It overwrites the shared box
     * fields and croppedBitmap.
     */
    private fun reCropDocBitmap(): ByteArrayOutputStream {

        val height = originalBitmapImage!!.height
        val width = originalBitmapImage!!.width
        diameter = min(height, width)
        val offset = (0.06 * diameter).toInt()

        Log.d(TAG, "analyzeImage: $width   $diameter")

        diameter -= offset

        Log.d(TAG, "analyzeImage:after removing offset $width   $diameter")

        // Calculate box position (update if necessary)
        left = width - diameter
        top = (height / screenDivideValue - diameter / 4).toInt()
        right = diameter
        bottom = (height / screenDivideValue + diameter / 4).toInt()
        boxHeight = bottom - top
        boxWidth = right - left
        croppedBitmap =
            Bitmap.createBitmap(originalBitmapImage!!, left, top, boxWidth, boxHeight)

        val stream = ByteArrayOutputStream()
        croppedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)

        return stream
    }

    /**
     * Encodes the last analysis crop as PNG; filterScannedText leaves passport crops unnarrowed.
     * It stores the bytes with setScannedImage, then switches to the completion view, hides the
     * bottom hint and plays the animation with CapturePassportListener attached.
     */
    private fun capturePassportImage() {

        val stream = ByteArrayOutputStream()
        croppedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)

        val byteArray = stream.toByteArray()

        Utility.getInstance().scannedImage = byteArray

        runOnUiThread {
            viewModel!!.cameraXLiveData.setStatusText("")
            viewModel!!.cameraXLiveData.setIsOverlayVisible(false)
            viewModel!!.cameraXLiveData.setIsScanVisible(false)
            viewModel!!.cameraXLiveData.setIsTransparentVisible(true)
            viewModel!!.cameraXLiveData.setIsScanCompleteVisible(true)
            viewModel!!.cameraXLiveData.setIsLayoutBottomVisible(false)
            binding.imgScanComplete.playAnimation()

            binding.imgScanComplete.addAnimatorListener(CapturePassportImageAnimationListener(this))
        }
    }

    /**
     * The overlay is painted once per created surface with overlay_color as the border colour.
     * surfaceChanged does not repaint it.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        drawFocusRect(ContextCompat.getColor(applicationContext, R.color.overlay_color))

    }

    /**
     * Paints the overlay in preview-view coordinates. It fills the surface with overlay_color,
     * clears a rounded window with a 26 px radius, strokes the window's border in borderColor and adds
     * white corner marks 18 px outside it. The half-height here is diameter / 3, taller than the
     * crop boxes' diameter / 4. For a 1080×2340 preview: diameter is 1080-64=1016, left 64, right
     * 1016, top 1300-338=962, bottom 1638, giving a box of 952×676. Any exception is printed and
     * the overlay stays unpainted.
     */
    private fun drawFocusRect(borderColor: Int) {
        try {
            val height = binding.previewView.height
            val width = binding.previewView.width
            diameter = if (height < width) {
                height
            } else {
                width
            }
            val offset = (0.06 * diameter).toInt()
            diameter -= offset


            canvas = holder.lockCanvas()
            // ADD on the freshly locked surface lays down the dim mask. The CLEAR round rect below
            // then makes the window fully transparent so the preview shows through.
            canvas.drawColor(
                ContextCompat.getColor(applicationContext, R.color.overlay_color),
                PorterDuff.Mode.ADD)

            //border's properties
            val paint = Paint()
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            paint.strokeWidth = 3f

            // Calculate box position (update if necessary)
            left = width - diameter
        top = (height / screenDivideValue - diameter / 3).toInt()
        right = diameter
        bottom = (height / screenDivideValue + diameter / 3).toInt()
            boxHeight = bottom - top
            boxWidth = right - left

            // Clear inside the rect
            val clearPaint = Paint(Paint.DITHER_FLAG)
            clearPaint.style = Paint.Style.FILL
            clearPaint.color = Color.WHITE // Color doesn't matter, just transparency
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            val cornersPaint = Paint()
            cornersPaint.style = Paint.Style.STROKE
            cornersPaint.color = Color.WHITE
            cornersPaint.strokeWidth = 4f

            // Define the radius for rounded corners and the gap to the corner marks
            val cornerRadius = 26
            val gapSpace = 18

            paint.strokeJoin = Paint.Join.ROUND
            // The corner marks lie entirely outside the window, since even the arcs stay beyond
            // the 18 px gap. Clearing the window afterwards therefore does not erase them.
            createCornersPath(
                left-gapSpace,
                top-gapSpace,
                right+gapSpace,
                bottom+gapSpace,
                cornersPaint
            )
            canvas.drawRoundRect(RectF(left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat()),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                clearPaint
            )

            // Draw the rectangle border with rounded corners
            canvas.drawRoundRect(RectF(left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat()),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                paint
            )

            // Posting releases the lock; canvas must not be drawn on after this line.
            holder.unlockCanvasAndPost(canvas)

            // binding.scan gets the box's size and top offset and is centred horizontally. Because
            // left = width - diameter and right = diameter are symmetric about the view's centre,
            // the centred view lines up with the cleared window.
            val params = RelativeLayout.LayoutParams(boxWidth, boxHeight)
            params.topMargin = top
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            binding.scan.layoutParams = params
            binding.scan.invalidate()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws one rounded L per corner. Each is a quarter arc of radius 40 inside the 80×80 square
     * at that corner, plus two straight lines running from 40 to 80 px along the adjacent edges.
     * Each mark therefore reaches 80 px from its corner. It uses the canvas field, so it may only
     * be called while drawFocusRect holds the lock.
     */
    private fun createCornersPath(left: Int, top: Int, right: Int, bottom: Int, paint: Paint) {
        val cornerLength = 40f // Radius of the corner arcs
        val lineLength = 80f  // End offset of the straight lines

        // Top-left corner
        canvas.drawLine(left + cornerLength, top.toFloat(), left + lineLength, top.toFloat(), paint) // Horizontal line
        canvas.drawLine(left.toFloat(), top + cornerLength, left.toFloat(), top + lineLength, paint) // Vertical line
        val topLeftRect = RectF(left.toFloat(), top.toFloat(), left + cornerLength * 2, top + cornerLength * 2)
        canvas.drawArc(topLeftRect, 180f, 90f, false, paint) // Arc

        // Top-right corner
        canvas.drawLine(right - cornerLength, top.toFloat(), right - lineLength, top.toFloat(), paint) // Horizontal line
        canvas.drawLine(right.toFloat(), top + cornerLength, right.toFloat(), top + lineLength, paint) // Vertical line
        val topRightRect = RectF(right - cornerLength * 2, top.toFloat(), right.toFloat(), top + cornerLength * 2)
        canvas.drawArc(topRightRect, 270f, 90f, false, paint) // Arc

        // Bottom-left corner
        canvas.drawLine(left + cornerLength, bottom.toFloat(), left + lineLength, bottom.toFloat(), paint) // Horizontal line
        canvas.drawLine(left.toFloat(), bottom - cornerLength, left.toFloat(), bottom - lineLength, paint) // Vertical line
        val bottomLeftRect = RectF(left.toFloat(), bottom - cornerLength * 2, left + cornerLength * 2, bottom.toFloat())
        canvas.drawArc(bottomLeftRect, 90f, 90f, false, paint) // Arc

        // Bottom-right corner
        canvas.drawLine(right - cornerLength, bottom.toFloat(), right - lineLength, bottom.toFloat(), paint) // Horizontal line
        canvas.drawLine(right.toFloat(), bottom - cornerLength, right.toFloat(), bottom - lineLength, paint) // Vertical line
        val bottomRightRect = RectF(right - cornerLength * 2, bottom - cornerLength * 2, right.toFloat(), bottom.toFloat())
        canvas.drawArc(bottomRightRect, 0f, 90f, false, paint) // Arc
    }

    /**
     * Size changes and surface destruction are ignored, so the box computed in surfaceCreated is
     * kept.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun surfaceDestroyed(holder: SurfaceHolder) {}
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!(binding.customLoader.root.visibility==View.VISIBLE)) {
            openBackPressDialog()
        }
    }

    /**
     * Builds the confirmation dialog with the same scaled sizes as the screen. Yes dismisses it,
     * restarts StartScanningActivity with the same selected document and finishes this activity;
     * No only dismisses it. setCancelable(false) still applies after show, so outside touches and
     * back cannot close it. The transparent window background lets the rounded card's corners
     * show.
     */
    private fun openBackPressDialog() {
       val dialog = Dialog(this)
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
       val dialogBinding = DialogEmailPhoneConfirmationBinding.inflate(dialog.layoutInflater)
       dialog.setContentView(dialogBinding.root)
       val layoutParams = dialogBinding.dialogHeader.layoutParams as LinearLayout.LayoutParams
       val dialogMargin = textSizeConverter!!.getPaddingORMarginValue(16)
       layoutParams.setMargins(dialogMargin, dialogMargin, dialogMargin, 0)
       dialogBinding.dialogHeader.layoutParams = layoutParams
       val cardParams = dialogBinding.cardConfirmation.layoutParams
       cardParams.width = textSizeConverter!!.getWidth(280)
        dialogBinding.cardConfirmation.layoutParams = cardParams
        dialogBinding.cardConfirmation.setRadius(textSizeConverter!!.calculateRadius(14))
        dialogBinding.dialogHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter!!.getTextSize(18))
        dialogBinding.dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter!!.getTextSize(14))
        dialogBinding.btnNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter!!.getTextSize(16))
        dialogBinding.btnYes.setTextSize(TypedValue. COMPLEX_UNIT_PX, textSizeConverter!!.getTextSize(16))

       var marginLayoutParams = dialogBinding.dialogSubtitle.layoutParams as LinearLayout.LayoutParams
       marginLayoutParams.setMargins(dialogMargin, dialogMargin, dialogMargin, dialogMargin)
       dialogBinding.dialogSubtitle.layoutParams = marginLayoutParams
       val buttonMargin = textSizeConverter!!.getPaddingORMarginValue(12)

       marginLayoutParams = dialogBinding.btnNo.layoutParams as LinearLayout.LayoutParams
       marginLayoutParams.setMargins(0, buttonMargin, 0, buttonMargin)
       dialogBinding.btnNo.layoutParams = marginLayoutParams

       marginLayoutParams = dialogBinding.btnYes.layoutParams as LinearLayout.LayoutParams
       marginLayoutParams.setMargins(textSizeConverter!!.getPaddingORMarginValue(24), buttonMargin, textSizeConverter!!.getPaddingORMarginValue(16), buttonMargin)
       dialogBinding.btnYes.layoutParams = marginLayoutParams
       dialogBinding.dialogHeader.typeface = ResourcesCompat.getFont(applicationContext, R.font.pingmedium)
       dialogBinding.dialogSubtitle.typeface = ResourcesCompat.getFont(applicationContext, R.font.regular)

       dialogBinding.dialogHeader.text = getString(R.string.back_dialog_header)
       dialogBinding.dialogSubtitle.text = getString(R.string.back_dialog_title)

       dialogBinding.btnYes.setOnClickListener {
           dialog.dismiss()
           val nextIntent = Intent(this, StartScanningActivity::class.java)
           val docKey = resources.getString(R.string.doc_key)
           nextIntent.putExtra(docKey, viewModel!!.cameraXLiveData.selectedDoc.value)
           startActivity(nextIntent)
           finish()
       }
       dialogBinding.btnNo.setOnClickListener { dialog.dismiss() }
       dialog.show()
       dialog.setCancelable(false)
       val window = dialog.window
       window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
       dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
   }
}
