/*
 * Runs a front-camera liveness check: once camera permission is held, it sets up the layout, binds
 * a CameraX preview and an image-analysis stream, and waits for the user to press the start
 * control. Each analysed frame is turned into YUV bytes and, when the engine built in onResume is
 * ready and no detection is running, scored in a coroutine on one "detection" thread. That
 * coroutine maps the face box to screen pixels, tests it against the oval overlay and posts text
 * and colour feedback to the UI thread. After enough high-confidence frames, one still image is
 * captured and handed to LiveNessActivityImageCaptureCallback. A countdown timer started on the first detection
 * shows the rescan panel when no face is present, and back presses go through a leave-confirmation
 * dialog.
 */
package rentabex.verify.sdk.ui

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.addCallback
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.pow

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext

import rentabex.mv.liveness.DetectionResult
import rentabex.mv.liveness.EngineWrappers
import rentabex.verify.sdk.utils.helpers.LiveNessCameraLayout
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.DialogBackBinding
import rentabex.verify.sdkNew.databinding.LivenessActivityMainBinding

import org.koin.android.ext.android.inject

/**
 * Fields such as working, result, imageCount, startRecording and imageProxy are read and written
 * from the camera executor, the detection coroutine and the main thread.
 */
@Suppress("DEPRECATION")
@StabilityInferred(parameters = 0)
class LiveNessActivity : BaseActivity() {
    private lateinit var liveNessLayout: LiveNessCameraLayout
    lateinit var binding: LivenessActivityMainBinding
    private lateinit var engineWrappers: EngineWrappers
    /**
     * Set from engineWrappers.init() in onResume; while false, every analysed frame is closed
     * without detection.
     */
    private var enginePrepared = false
    /**
     * Null until the provider future in startCamera completes; takeImage and the leave dialog
     * reach it only through safe calls, so they do nothing before then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private val textSizeConverter: TextSizeConverter by inject()

    @TargetApi(Build.VERSION_CODES.M)
    private fun requestPermission() {
        // Requests every entry in permissions under PERMISSION_REQUEST_CODE; runtime requests
        // exist only from API 23, hence the annotation.
        requestPermissions(permissions, PERMISSION_REQUEST_CODE)
    }

    /**
     * Set as capture begins; from then on onPreviewFrame skips every frame, and nothing in this
     * class clears it again.
     */
    private var startToCaptureImage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LivenessActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // init runs from here only when the camera permission is already granted; otherwise the
        // request is made, and onRequestPermissionsResult runs init once it is granted.
        if (hasPermissions()) {
            init()
        } else {
            requestPermission()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE && hasPermissions()) init()
    }

    private fun init() {
        backPress()
        // Gives detectionResults a value before any frame can arrive, because onPreviewFrame
        // reassigns it later.
        detectionResults = DetectionResult() // Initializing detectionResults
        liveNessLayout = LiveNessCameraLayout(this, binding, storage, textSizeConverter)
        liveNessLayout.changeTextSize()
        // Streaming starts now, but the analyzer closes every frame until startRecording becomes
        // true.
        startCamera()
        binding.layoutHeader.imgBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // The analyzer checks startRecording on every frame, so this tap is what lets frames reach
        // onPreviewFrame; it also swaps the opaque overlay for the camera-backed look.
        binding.lytStartRecording.setOnClickListener {
            startRecording = true
            binding.cardPressDesc.visibility = View.GONE
            binding.cardStartDesc.visibility = View.GONE
            binding.lytStartRecording.visibility = View.INVISIBLE
            binding.preview.visibility = View.VISIBLE
            binding.overlayMainLayout.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.transparent))
            binding.lytTopView.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.face_camera_back))
            binding.lytBottomMain.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.face_camera_back))
        }
    }

    private fun backPress() {
        // Back presses dispatched to the activity open the leave dialog instead of finishing it
        // directly.
        onBackPressedDispatcher.addCallback(this) {
            showLeaveOnboardingDialog()
        }
    }

    private fun hasPermissions(): Boolean {
        // Below API 23 permissions are granted at install, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    private var cameraSelector: CameraSelector? = null
    /**
     * Counts frames that passed the 0.985 confidence check while recording. The frame seen when
     * the count is exactly 10 (the 11th such frame) triggers takeImage; the count then keeps
     * rising, so capture is not requested again.
     */
    private var imageCount: Int = 0

    @Suppress("INVISIBLE_MEMBER")
    private fun takeImage() {
        runOnUiThread {
            val imageCapture =
                ImageCapture.Builder()
                    .setTargetRotation(Surface.ROTATION_0)
                    .build()
            // Raised before binding so that frames arriving meanwhile are ignored by
            // onPreviewFrame.
            startToCaptureImage = true
            cameraProvider?.let {
                try {
                    // Bind the use cases to the camera provider
                    it.bindToLifecycle(
                        this,
                        cameraSelector!!, imageCapture
                    )

                    // Take a picture and process the resulting image
                    imageCapture.takePicture(
                        ContextCompat.getMainExecutor(this),
                        LiveNessActivityImageCaptureCallback(this)
                    )

                } catch (ex: Exception) {
                    Log.e(tag, "Failed to capture image", ex)
                }
            }
        }
    }

    /**
     * One thread, so engine detect calls never overlap.
     */
    private val detectionContext = newSingleThreadContext("detection")
    /**
     * Frames that arrive while a detection is in progress are closed without being scored.
     */
    private var working = false
    /**
     * Latest engine output; the timer reads hasFace from it, which is why the timer is only
     * started after the first detection has assigned it.
     */
    private lateinit var result: DetectionResult
    private lateinit var detectionResults: DetectionResult
    /**
     * Read only when startTimer builds the timer, so a later change does not alter a timer that
     * already exists.
     */
    private var delayMillis: Long = 10000 // Initial delay of 10 seconds
    private var cTimer: CountDownTimer? = null
    /**
     * The last frame given to onPreviewFrame; the rescan button closes it.
     */
    private lateinit var imageProxy: ImageProxy

    /**
     * Copies plane 0 in full (its capacity, from the buffer's current position) and decodes it
     * with BitmapFactory, so it produces an image only when that plane holds compressed data such
     * as a JPEG capture.
     */
    internal fun Image.toBitmap(): Bitmap {
        val buffer: ByteBuffer = planes[0].buffer
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Ticks once a second with nothing done per tick. At the end, if the last result had no face,
     * it shows the rescan panel. Otherwise it restarts the same timer, so the check repeats each
     * period while a face keeps being found. Any exception is printed, and the timer then stays
     * stopped.
     */
    private fun startTimer() {
        cTimer = object : CountDownTimer(delayMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                try {
                    if (!result.hasFace) {
                        setRescanningDocumentVisibility()
                        delayMillis = 15000

                    } else {
                        cTimer!!.start() // Call start immediately
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()

    }

    /**
     * While the panel is visible, the analyzer and onPreviewFrame neither score nor close frames.
     * The button hides the panel, closes the held imageProxy so CameraX can deliver a new frame,
     * and restarts the timer.
     */
    private fun setRescanningDocumentVisibility() {
        binding.lyoutScanFail.visibility = View.VISIBLE
        binding.btnRescanningDocuments.setOnClickListener {
            binding.cardStartDesc.visibility = View.GONE
            binding.lyoutScanFail.visibility = View.GONE
            imageProxy.close()
            cTimer?.start()
        }
    }

    /**
     * The frame size passed to detect with every frame; the scale factors pair previewHeight with
     * screen width and previewWidth with screen height.
     */
    private val previewWidth = 640
    private val previewHeight = 480
    private lateinit var cameraExecutor: ExecutorService
    private val frameOrientation = 7
    /**
     * Set as every result's threshold; it starts at DEFAULT_THRESHOLD, while the
     * real-or-fake decision below uses a separate fixed 0.985.
     */
    private var threshold = DEFAULT_THRESHOLD
    private var startRecording = false
    private var blink = false
    private var smile = false
    private var isStartTimer = false
    private var factorX = 0f
    private var factorY = 0f
    /**
     * Cover-view size from calculateSize; both stay 0 until layout, and then every mapped box
     * collapses to the origin.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Frames are dropped (closed) when the engine is not ready or busy, and left untouched while
     * the rescan panel shows or capture has begun. The YUV bytes are copied first, so the
     * coroutine works on its own array rather than on the proxy.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun onPreviewFrame(imageProxy: ImageProxy) {
        val byteArray: ByteArray = liveNessLayout.getYuvDataFromImage(imageProxy)
        if (binding.lyoutScanFail.visibility == View.GONE && !startToCaptureImage) {
            if (enginePrepared) {
                if (!working) {
                    // Launch a coroutine on the detection thread
                    GlobalScope.launch(detectionContext) {

                        // Set on the detection thread, and cleared only after every branch below
                        // has handled the frame.
                        working = true

                        // Run detection on the frame
                        result = engineWrappers.detect(
                            byteArray,
                            previewWidth,
                            previewHeight,
                            frameOrientation
                        )

                        result.threshold = threshold
                        // CountDownTimer needs a Looper thread, which the detection thread is not,
                        // so the one-time start is posted to the UI thread.
                        runOnUiThread {
                            if (!isStartTimer) {
                                //on below line we are starting our timer
                                startTimer()
                                isStartTimer = true
                            }
                        }

                        // Calculate ratio between the frame size and overlay size to show the bounding box in the right position
                        factorX = screenWidth / previewHeight.toFloat()
                        // For a 1080×1920 cover view this gives factorX = 1080/480 = 2.25 and
                        // factorY = 1920/640 = 3.0.
                        factorY = screenHeight / previewWidth.toFloat()

                        // Define the location of the bounding box on screen
                        val box = calculateBoxLocationOnScreen(
                            result.left,
                            result.top,
                            result.right,
                            result.bottom
                        )

                        // Example: with factors 2.25 and 3.0, an engine box (100,120)-(300,400)
                        // becomes (225,360)-(675,1200) on screen.
                        detectionResults = result.updateLocation(box)

                        // Outside the oval, the overlay turns white with the scanning prompt and
                        // the frame is closed so the next one can arrive.
                        if (isRectOutside(result)) {
                            runOnUiThread {
                                if(startRecording) {
                                    binding.coverView.changeColor(Color.WHITE)
                                    binding.txtTakeSelfie.text = getString(R.string.face_scanning)
                                }
                            }

                            // The frame is closed only while the rescan panel is hidden; otherwise
                            // it stays open in imageProxy until the rescan button closes it.
                            if (binding.lyoutScanFail.visibility != View.VISIBLE)
                                imageProxy.close()
                        } else {
                            runOnUiThread {
                                if(startRecording) {
                                    // Inside the oval, the prompt depends on whether the box is
                                    // centred in the overlay rectangle, and the overlay takes the
                                    // detection colour.
                                    if (liveNessLayout.isFaceOffCenterInRectangle(box))
                                        binding.txtTakeSelfie.text = getString(R.string.face_center)
                                    else
                                        binding.txtTakeSelfie.text = getString(R.string.face_smile)

                                    binding.coverView.changeColor(
                                        ContextCompat.getColor(
                                            applicationContext,
                                            R.color.face_detection
                                        )
                                    )
                                }
                            }

                            // A frame counts as real only at 0.985 or above; for example, 0.98
                            // takes the fake branch and is simply closed.
                            if (result.confidence >= 0.985f) {

                                Log.d(tag, "onPreviewFrame:real ")
                                if (startRecording) {

                                    // The capturing frame is not closed here, and the flag that
                                    // takeImage raises keeps later frames out.
                                    if (imageCount == 10) {
                                        takeImage()
                                    } else {
                                        if (binding.lyoutScanFail.visibility != View.VISIBLE)
                                            imageProxy.close()
                                    }
                                    imageCount++
                                } else {
                                    if (binding.lyoutScanFail.visibility != View.VISIBLE)
                                        imageProxy.close()
                                }

                            } else {
                                Log.d(tag, "onPreviewFrame:fake ")
                                if (binding.lyoutScanFail.visibility != View.VISIBLE)
                                    imageProxy.close()
                            }

                        }

                        working = false
                    }
                } else {
                    // The engine is busy, so this frame is discarded and CameraX can deliver the
                    // next one.
                    if (binding.lyoutScanFail.visibility != View.VISIBLE)
                        imageProxy.close()
                }
            } else {
                if (binding.lyoutScanFail.visibility != View.VISIBLE)
                    imageProxy.close()
            }
        }
    }

    /**
     * Treats the overlay rectangle as an ellipse and reports true as soon as any corner of the
     * face box satisfies (dx/rx)² + (dy/ry)² > 1. Example: overlay (0,0)-(200,300) has centre
     * (100,150), rx 100 and ry 150; corner (180,150) gives 0.64, which is inside, while (190,280)
     * gives 0.81 + 0.751 = 1.56, which is outside.
     */
    private fun isRectOutside(parentRect: DetectionResult): Boolean {
        val rect = RectF(
            parentRect.left.toFloat(), parentRect.top.toFloat(), parentRect.right.toFloat(),
            parentRect.bottom.toFloat()
        )

        // Create an oval representing the overlay box in screen coordinates
        val overlayRect = RectF(
            binding.coverView.getRect().left, binding.coverView.getRect().top,
            binding.coverView.getRect().right, binding.coverView.getRect().bottom
        )

        // Calculate the center and radii of the oval
        val centerX = overlayRect.centerX()
        val centerY = overlayRect.centerY()
        val radiusX = overlayRect.width() / 2
        val radiusY = overlayRect.height() / 2

        // Check each corner of the rectangle
        val corners = arrayOf(
            PointF(rect.left, rect.top),
            PointF(rect.right, rect.top),
            PointF(rect.left, rect.bottom),
            PointF(rect.right, rect.bottom)
        )

        for (corner in corners) {
            // Calculate if the corner is outside the oval
            val distance = (corner.x - centerX).pow(2) / radiusX.pow(2) +
                    (corner.y - centerY).pow(2) / radiusY.pow(2)

            if (distance > 1f) {
                return true // Rectangle is outside the oval
            }
        }

        return false // Rectangle is inside the oval
    }


    /**
     * Scales each edge by its factor and truncates it to an int; no mirroring or rotation is
     * applied.
     */
    private fun calculateBoxLocationOnScreen(left: Int, top: Int, right: Int, bottom: Int): Rect {
        return Rect(
            (left * factorX).toInt(), (top * factorY).toInt(),
            (right * factorX).toInt(), (bottom * factorY).toInt()
        )
    }

    // Method to find the largest supported preview size that matches or exceeds the desired size
    private fun getBestPreviewSize(): Size? {
        // Returns the largest output size of the front camera whose width and height are both at
        // least 640×480, or null when there is no stream map or no size qualifies; for example,
        // 1920×1080 qualifies and 640×360 does not.
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val characteristics = cameraManager.getCameraCharacteristics(liveNessLayout.getFrontCameraId().toString())
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val supportedSizes = map?.getOutputSizes(SurfaceTexture::class.java)
        var bestSize: Size? = null
        var maxPixels = 0

        supportedSizes?.forEach { size ->
            val pixels = size.width * size.height
            if (size.width >= previewWidth && size.height >= previewHeight) {
                if (pixels > maxPixels) {
                    maxPixels = pixels
                    bestSize = size
                }
            }
        }

        return bestSize
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // Runs first so the cover-view size is known, or its listener registered, before any frame
        // is scaled.
        calculateSize()
        // One analyzer thread, so frames are delivered to the analyzer one at a time.
        cameraExecutor = Executors.newSingleThreadExecutor()
        getBestPreviewSize()
        val previewBuilder = Preview.Builder().build()
        previewBuilder.setSurfaceProvider(binding.preview.surfaceProvider)
        val imageAnalyzer = ImageAnalysis.Builder().build()
        // Before recording starts, frames are closed at once; while the rescan panel shows, they
        // are neither processed nor closed, but kept for the rescan button to close.
        imageAnalyzer.setAnalyzer(cameraExecutor) { imageProxy ->
            if (binding.lyoutScanFail.visibility == View.GONE) {
                if (startRecording) {
                    // Kept so the rescan button can close the frame held during a failure.
                    this.imageProxy = imageProxy
                    onPreviewFrame(imageProxy)
                }
                else
                    imageProxy.close()
            } else
                this.imageProxy = imageProxy
        }

        cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()

        // Bind the camera provider
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, where binding must happen; unbindAll first
        // clears any earlier use cases. A binding failure is only logged, and no preview appears.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            try {
                // Unbind all use cases before binding new ones
                cameraProvider?.unbindAll()

                // Bind the use cases to the camera provider
                cameraProvider?.let {
                    it.bindToLifecycle(
                        this,
                        cameraSelector!!, previewBuilder, imageAnalyzer
                    )
                }
            } catch (ex: Exception) {
                Log.e(tag, "Failed to bind camera", ex)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Reads the cover-view size at once if it is laid out with no layout pending. Otherwise a
     * one-shot listener removes itself on the first layout change and reads the size then.
     */
    private fun calculateSize() {
        if (binding.coverView.isLaidOut && !binding.coverView
                .isLayoutRequested
        ) {
            screenWidth = binding.coverView.width
            screenHeight = binding.coverView.height
        } else {
            binding.coverView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    binding.coverView.removeOnLayoutChangeListener(this)
                    screenWidth = binding.coverView.width
                    screenHeight = binding.coverView.height
                }
            })
        }
    }

    override fun onResume() {
        // A new engine is built on every resume; if init fails, a toast shows and detection stays
        // off.
        engineWrappers = EngineWrappers(assets)
        enginePrepared = engineWrappers.init()
        if (!enginePrepared) {
            Toast.makeText(this, "Engine init failed.", Toast.LENGTH_LONG).show()
        }
        super.onResume()
    }

    @SuppressLint("RestrictedApi")
    override fun onDestroy() {
        // Releases the engine, unbinds the camera and cancels the timer before the base class
        // tears down.
        engineWrappers.destroy()
        cameraProvider?.unbindAll()
        cTimer?.cancel()
        super.onDestroy()
    }

    @SuppressLint("RestrictedApi", "VisibleForTests")
    private fun showLeaveOnboardingDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogBackBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(binding.root)
        // Set margins programmatically for dialogHeader
        var params: LinearLayout.LayoutParams =
            binding.dialogHeader.layoutParams as LinearLayout.LayoutParams
        // All sizes come from textSizeConverter's scaled units; this 16-unit margin is reused for
        // the header's right edge and for every side of the subtitle.
        val margin: Int = textSizeConverter.getPaddingOrMarginValue(16)
        params.setMargins(
            textSizeConverter.getPaddingOrMarginValue(16), textSizeConverter.getPaddingOrMarginValue(
                16
            ), margin, 0
        )
        binding.dialogHeader.layoutParams = params

        // Set width for cardConfirmation
        val cardLayoutParams: ViewGroup.LayoutParams = binding.cardConfirmation.layoutParams
        cardLayoutParams.width = textSizeConverter.getWidth(280) // Width in dp
        binding.cardConfirmation.layoutParams = cardLayoutParams
        binding.cardConfirmation.radius = textSizeConverter.calculateRadius(14)

        // Set text sizes programmatically for TextViews and Buttons
        binding.dialogHeader.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        binding.dialogSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )
        binding.btnNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        binding.btnYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

        // Set margins programmatically for dialogSubtitle
        params = binding.dialogSubtitle.layoutParams as LinearLayout.LayoutParams
        params.setMargins(margin, margin, margin, margin)
        binding.dialogSubtitle.layoutParams = params

        // Set margins programmatically for btnNo and btnYes
        val topMargin: Int = textSizeConverter.getPaddingOrMarginValue(12)
        params = binding.btnNo.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, topMargin, 0, topMargin)
        binding.btnNo.layoutParams = params

        params = binding.btnYes.layoutParams as LinearLayout.LayoutParams
        params.setMargins(
            textSizeConverter.getPaddingOrMarginValue(24),
            topMargin,
            textSizeConverter.getPaddingOrMarginValue(16),
            topMargin
        ) // Margin in dp
        binding.btnYes.layoutParams = params

        // Set fonts programmatically for TextViews
        binding.dialogHeader.typeface = ResourcesCompat.getFont(applicationContext, R.font.pingmedium)
        binding.dialogSubtitle.typeface =
            ResourcesCompat.getFont(applicationContext, R.font.regular)

        // Set the texts for TextViews
        binding.dialogHeader.text = getString(R.string.liveness_back_dialog_header)
        binding.dialogSubtitle.text = getString(R.string.liveness_back_dialog_title)
        binding.btnNo.text = getString(R.string.liveness_back_dialog_cotionue)
        binding.btnYes.text = getString(R.string.liveness_back_dialog_leave)

        // Handle the click of Yes Button
        binding.btnYes.setOnClickListener {
            dialog.dismiss()
            cameraProvider?.unbindAll()
            cameraProvider?.shutdownAsync()
            finish()
        }

        // Handle the click of No Button
        binding.btnNo.setOnClickListener { dialog.dismiss() }

        // Show Dialog
        dialog.show()

        // Lock Dialog outside click
        dialog.setCancelable(false)

        // This Could be used to make part of your design transparent
        val window = dialog.window
        // The window exists once show() has run, so the forced unwrap here relies on this order.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Access dialog.getWindow() with its attribute / method to do more styling
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }
    /**
     * DEFAULT_THRESHOLD equals the threshold field's initial value, and permissions lists only the
     * camera, which is all hasPermissions and requestPermission check.
     */
    companion object {
        const val TAG = "LiveNessActivity"
        const val DEFAULT_THRESHOLD = 0.915f

        val permissions = arrayOf(Manifest.permission.CAMERA)
        const val PERMISSION_REQUEST_CODE = 1
    }

}
