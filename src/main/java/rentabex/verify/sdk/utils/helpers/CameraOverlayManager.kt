/*
 * Drives a CameraX document-scanning screen: it draws the focus overlay, asks for permissions,
 * binds preview, capture and analysis use cases to the activity lifecycle, and crops each analysed
 * frame to a box around the overlay before handing it to the view model for text reading. Frames
 * travel from the analyzer on a single-thread executor through analyzeImage,
 * cropBitmapByPercentage and passImageToRead to filterScannedText, while UI state goes back
 * through runOnUiThread into cameraXLiveData. The box fields, croppedBitmap, originalBitmapImage
 * and mPImage are shared by the analysis path and the capture path, so a capture always works from
 * the last analysed frame. setupOverlayAndAnimation must be called first; the camera, click
 * handlers and rescan timer start only once every requested permission is granted.
 */
package rentabex.verify.sdk.utils.helpers

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.CountDownTimer
import android.util.Size
import android.view.SurfaceHolder
import android.view.View
import android.widget.CompoundButton
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.internal.ImageConvertUtils
import java.io.ByteArrayOutputStream
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.min
import rentabex.verify.sdk.utility.PermissionHelper
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.ui.CameraXLiveActivity
import rentabex.verify.sdk.utils.GlareDetector
import rentabex.verify.sdk.utils.Loggers
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.viewmodel.CameraXLiveViewModel
import rentabex.verify.sdkNew.BuildConfig
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityCameraXliveAcitivityBinding

/**
 * Acts as the overlay surface's callback, drawing the focus rectangle, and as a checked-change
 * listener that flips the lens. isInternetAvailable is fixed at construction, so when it is false
 * every frame is dropped and the timer restarts for the whole lifetime of this object.
 */
class CameraOverlayManager(
    internal val activity: CameraXLiveActivity,
    internal val binding: ActivityCameraXliveAcitivityBinding,
    private val textSizeConverter: TextSizeConverter,
    private val storage: Storage,
    internal val viewModel: CameraXLiveViewModel,
    private val isInternetAvailable: Boolean,
    internal val logger: Loggers.LoggerInstance
                    ): SurfaceHolder.Callback, CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned in setupPaddingAndOverlay; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var holder: SurfaceHolder
    private var cameraProvider: ProcessCameraProvider? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * One thread runs both the analyzer and the takePicture callback, so these callbacks never run
     * at the same time, though UI work still has to be posted with runOnUiThread.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private var imageCapture: ImageCapture? = null
    /**
     * bitmapImage and originalBitmapImage refer to the same upright frame; croppedBitmap is
     * replaced again by filterScannedText and reCropDocBitmap.
     */
    private var bitmapImage: Bitmap? = null
    private var originalBitmapImage: Bitmap? = null
    private var croppedBitmap: Bitmap? = null
    /**
     * Holds the last frame sent for reading, which is left open; until it is closed the analyzer
     * receives no further frames, so it is closed by the rescan button, the glare path or
     * handleCloseImageProxy.
     */
    internal var mPImage: ImageProxy? = null
    private var cTimer: CountDownTimer? = null
    private var previewUseCase: Preview? = null
    /**
     * 15 s before the timer decides whether to show the rescan screen.
     */
    private val delayMillisecond: Long = 15000
    /**
     * Passed to FocusRectDrawer and used as the divisor that places the vertical centre of the
     * crop box at height / 1.8.
     */
    private val screenDivideValue = 1.8
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var cameraSelector: CameraSelector? = null

    /**
     * Crop box geometry, overwritten by every call to cropBitmapByPercentage and reCropDocBitmap.
     */
    private var boxWidth:Int = 0
    private var boxHeight = 0
    private var left:Int = 0
    private var right:Int = 0
    private var top = 0
    private var bottom:Int = 0
    private var diameter:Int = 0

    fun setupOverlayAndAnimation(){
        setupPaddingAndOverlay()
        setupHeaderAndAnimation()
        requestPermissions()
    }

    private fun setupPaddingAndOverlay() {
        binding.txtBottom.setPadding(textSizeConverter.getPaddingOrMarginValue(6), 0, 0, 0)
        // Puts the overlay surface above the preview; with a TRANSPARENT format the preview shows
        // through everywhere except what FocusRectDrawer paints.
        binding.overlay.setZOrderMediaOverlay(true)
        holder = binding.overlay.holder
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(this)
        // Starts on the back lens; onCheckedChanged replaces both lensFacing and this selector.
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
    }

    private fun setupHeaderAndAnimation() {
        binding.layoutHeader.imgBack.setImageResource(R.drawable.back_white)
        binding.layoutHeader.lytHeaderMain.setBackgroundColor(Color.TRANSPARENT)
        // Mirrors the back arrow for the Arabic locale.
        if(storage.preferredLocale.equals("ar", ignoreCase = true)) {
            binding.layoutHeader.imgBack.rotation = 180f
        }
        binding.lottieAnimationView.setAnimation(R.raw.scan)
        binding.lottieAnimationView.playAnimation()
        binding.lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE)
    }

    private fun requestPermissions() {
        PermissionHelper.requestPermissions(
            activity,
            object : PermissionHelper.PermissionCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // If any permission is denied nothing starts: no provider observer, no click
                    // handlers and cTimer stays null.
                    if (allGranted) {
                        startCameraInit()
                    }
                }
            })
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The rectangle is drawn once per surface creation; surfaceChanged does nothing, so it is
        // not redrawn on a size change.
        FocusRectDrawer(activity, holder, binding, screenDivideValue)
            .drawFocusRect(ContextCompat.getColor(activity, R.color.overlay_color))
    }
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    private fun startCameraInit(){
        logger.log("start camera..")
        // The timer starts immediately, even before the camera provider LiveData has emitted, so
        // the 15 s count includes camera start-up.
        initCameraViewModelProvider()
        initClick()
        startTimer()
    }

    private fun initCameraViewModelProvider() {
        // Every emission rebinds from scratch; analysis is bound after preview because
        // bindAllCameraUseCases calls unbindAll, which also drops the analysis use case.
        viewModel.getProcessCameraProvider().observe(activity) { processCameraProvider: ProcessCameraProvider? -> cameraProvider = processCameraProvider
            bindAllCameraUseCases()
            bindAnalysisUseCase()
        }
    }

    private fun initClick(){
        binding.layoutHeader.imgBack.setOnClickListener(View.OnClickListener { v: View? -> activity.onBackPressedDispatcher.onBackPressed() })
        binding.btnRescanningDocuments.setOnClickListener(View.OnClickListener { v: View? ->
            viewModel.cameraXLiveData.setIsOverlayVisible(true)
            viewModel.cameraXLiveData.setIsScanVisible(true)
            viewModel.cameraXLiveData.setIsScanFailVisible(false)
            viewModel.cameraXLiveData.setIsTransparentVisible(false)
            viewModel.cameraXLiveData.setIsScanCompleteVisible(false)
            viewModel.cameraXLiveData.setIsBackCardScanVisible(false)
            // Not null here, since startCameraInit calls startTimer right after initClick and the
            // click can only come later.
            cTimer!!.start()
            if (mPImage != null) {
                mPImage!!.close()
            }
        })
    }

    private fun bindAllCameraUseCases() {
        if (cameraProvider != null) {
            // unbindAll removes preview, capture and analysis alike, so each caller follows this
            // with bindAnalysisUseCase.
            cameraProvider!!.unbindAll()
            bindPreviewUseCase()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun bindAnalysisUseCase() {
        // Without camera permission this returns silently and no frames are analysed.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        setUpAnalysisUseCase()
    }

    @SuppressLint("RestrictedApi")
    private fun setUpAnalysisUseCase() {
        // Posted before the provider check, so the scan indicator turns on even when no provider
        // is available yet.
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setIsScanVisible(true)
        })
        if (cameraProvider == null) {
            return
        }
        if (analysisUseCase != null) {
            cameraProvider!!.unbind(analysisUseCase)
        }
        // KEEP_ONLY_LATEST drops frames that arrive while one is still open, so a frame held in
        // mPImage stalls analysis.
        analysisUseCase = ImageAnalysis.Builder()
            .setDefaultResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysisUseCase!!.setAnalyzer(
            executor
        ) { pImage: ImageProxy ->
            if (isInternetAvailable) {
                analyzeImage(pImage)
            } else {
                pImage.close()
            }
        }
        // Reuses the imageCapture created in bindPreviewUseCase, so preview must be bound before
        // analysis.
        cameraProvider!!.bindToLifecycle(
            activity,
            cameraSelector!!,
            imageCapture,
            analysisUseCase
        )
    }

    private fun analyzeImage(pImage: ImageProxy) {
        val mediaImage = pImage.image
        // A proxy without an underlying image is still closed so the next frame can be delivered.
        if (mediaImage == null) {
            pImage.close()
            return
        }
        logger.log("analyze:image ")
        // Passing rotationDegrees lets convertToUpRightBitmap return the frame upright, so width
        // and height below are in display orientation.
        val image = InputImage.fromMediaImage(
            mediaImage, pImage.imageInfo.rotationDegrees
        )
        // If conversion throws, the exception is printed and bitmapImage keeps whatever it held
        // before.
        try {
            bitmapImage = ImageConvertUtils.getInstance().convertToUpRightBitmap(image)
            originalBitmapImage = bitmapImage
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cropBitmapByPercentage()
        // When flag is not true the analyzer is removed, and no more frames arrive until
        // setUpAnalysisUseCase installs a new one.
        if (viewModel.cameraXLiveData.flag.value == true) {
            passImageToRead(pImage)
        } else {
            assert(analysisUseCase != null)
            analysisUseCase!!.clearAnalyzer()
        }
    }

    /**
     * Example for an upright 720x1280 frame: diameter 720, offset 43, diameter 677; left
     * (720+43-677)/2 = 43, right 677; 1280/1.8 = 711.1 and 677/4 = 169 by integer division, so top
     * 542 and bottom 880. The 16% cut of 115 gives left 158, right 562 and a width of 404. On the
     * front view the 5% cut of 64 gives top 606 and bottom 816, so the crop is 404x210; on the
     * back view it is 404x338.
     */
    private fun cropBitmapByPercentage() {
        val height = bitmapImage!!.height
        val width = bitmapImage!!.width
        diameter = min(height.toDouble(), width.toDouble()).toInt()
        val offset = (0.06 * diameter.toDouble()).toInt()
        logger.log("analyzeImage: $width   $diameter")
        diameter -= offset
        logger.log("analyzeImage:after removing offset $width   $diameter")
        // The box is centred horizontally and diameter - offset wide, whichever side is shorter.
        left = (width + offset - diameter) / 2
        top = (height.toDouble() / screenDivideValue - diameter / 4).toInt()
        right = width - left
        bottom = (height.toDouble() / screenDivideValue + diameter / 4).toInt()
        boxHeight = bottom - top
        boxWidth = right - left

        // trim the box on the left and right side
        val cutPercentage = 16 // 16%
        val cutAmount = (width * (cutPercentage / 100.0)).toInt()
        left += cutAmount
        right -= cutAmount
        val newBoxWidth = right - left
        // Only an explicit false takes the back path; a null or true isFrontView goes to the front
        // path with the extra top and bottom trim.
        if (false == viewModel.cameraXLiveData.isFrontView.value) {
            // Crop the box region from the original bitmap
            croppedBitmap = Bitmap.createBitmap(bitmapImage!!, left, top, newBoxWidth, boxHeight)
        } else {
            // also trim the box on the top and bottom
            val cutPercentageTopBottom = 5 // 5%
            val cutAmountTopBottom = (height * (cutPercentageTopBottom / 100.0)).toInt()
            top += cutAmountTopBottom
            bottom -= cutAmountTopBottom
            val newBoxHeight = bottom - top
            croppedBitmap = Bitmap.createBitmap(bitmapImage!!, left, top, newBoxWidth, newBoxHeight)
        }
        val baos = ByteArrayOutputStream()
        croppedBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
    }

    @SuppressLint("SetTextI18n")
    private fun passImageToRead(pImage: ImageProxy) {
        // Stored first so the frame can be closed later by whoever ends this read.
        mPImage = pImage
        // Debug builds show the crop in testimg1 for inspection.
        if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
            activity.runOnUiThread(Runnable {
                logger.log("run: " + croppedBitmap!!.height + " " + croppedBitmap!!.width)
                binding.testimg1.visibility = View.VISIBLE
                binding.testimg1.setImageBitmap(croppedBitmap)
            })
        }
        // Frames are read only while the scan-fail layout is hidden; otherwise nothing more
        // happens with the frame here.
        if (binding.lyoutScanFail.visibility == View.GONE) {
            val imageLight = activity.getString(R.string.image_light_normal)
            if (imageLight.equals(
                    activity.getString(R.string.image_light_normal),
                    ignoreCase = true
                )
            ) {
                // Glare is checked on the cropped box, not the whole frame. Without glare, the
                // frame stays open in mPImage while the text is read. With glare, the message is
                // shown and the frame is closed so that the next frame can be analysed.
                val hasGlare =
                    GlareDetector.isGlareDetected(croppedBitmap!!)
                if (!hasGlare) {
                    activity.runOnUiThread(Runnable {
                        viewModel.cameraXLiveData.setGlareTextVisibility(false)
                    })
                    filterScannedText()
                } else {
                    activity.runOnUiThread(Runnable {
                        viewModel.cameraXLiveData.setGlareTextVisibility(true)
                        viewModel.cameraXLiveData.setGlareText(activity.getString(R.string.glare))
                        // Already on the UI thread, so this nested runOnUiThread runs the close at
                        // once, right after the glare text is set.
                        activity.runOnUiThread(Runnable { pImage.close() })
                    })
                }
            } else {
                activity.runOnUiThread(Runnable {
                    viewModel.cameraXLiveData.setGlareTextVisibility(true)
                    viewModel.cameraXLiveData.setGlareText(activity.getString(R.string.image_light) + imageLight)
                    activity.runOnUiThread(Runnable { pImage.close() })
                })
            }
        }
    }

    private fun filterScannedText() {
        try {
            // requireNonNull throws on a null selectedDoc; the catch below prints the error and
            // nothing is sent for reading.
            if (!Objects.requireNonNull(viewModel.cameraXLiveData.selectedDoc.value).equals(
                    activity.getString(R.string.e_passport), ignoreCase = true
                )
            ) {
                // Passports keep the whole crop, and back views of other documents are unchanged.
                // On a front view without header detection only the top-left quarter is kept;
                // otherwise the front view keeps the bottom half. For a 404x210 crop that gives
                // 202x105 at (0,0), or 404x105 starting at y = 105.
                if (false == viewModel.cameraXLiveData.algoHeaderDetect.value &&
                    true == viewModel.cameraXLiveData.isFrontView.value
                ) {
                    croppedBitmap = Bitmap.createBitmap(
                        croppedBitmap!!, 0, 0,
                        croppedBitmap!!.width / 2, croppedBitmap!!.height / 2
                    )
                } else {
                    if (true == viewModel.cameraXLiveData.isFrontView.value) {
                        croppedBitmap = Bitmap.createBitmap(
                            croppedBitmap!!, 0, croppedBitmap!!.height / 2,
                            croppedBitmap!!.width, croppedBitmap!!.height / 2
                        )
                    }
                }
            }
            // Debug builds show the final region sent for reading in testimg2.
            if (BuildConfig.BUILD_TYPE.equals("debug", ignoreCase = true)) {
                activity.runOnUiThread(Runnable {
                    binding.testimg2.visibility = View.VISIBLE
                    binding.testimg2.setImageBitmap(croppedBitmap)
                })
            }
            viewModel.processTextFromBitmap(croppedBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startTimer() {
        // Each pass lasts 15 s with no tick work; onFinish either shows the rescan screen or
        // restarts the same timer for another 15 s.
        cTimer = object : CountDownTimer(delayMillisecond, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (isInternetAvailable) {
                    // On the front view the rescan screen always appears after 15 s. On the back
                    // view it appears only when passportNumber, dateOfBirth and expiryDate are all
                    // still null; otherwise the wait is extended.
                    if (true == viewModel.cameraXLiveData.isFrontView.value) {
                        setRescanningDocumentVisibility()
                    } else {
                        if (Utility.instance.passportNumber == null
                            && Utility.instance.dateOfBirth == null
                            && Utility.instance.expiryDate == null
                        ) {
                            setRescanningDocumentVisibility()
                        } else {
                            cTimer!!.start()
                        }
                    }
                } else {
                    // While offline the timer keeps restarting and never shows the rescan screen.
                    cTimer!!.start()
                }
            }
        }.start()
    }


    @SuppressLint("UnsafeOptInUsageError")
    private fun bindPreviewUseCase() {
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (cameraProvider == null) {
            return
        }
        if (previewUseCase != null) {
            cameraProvider!!.unbind(previewUseCase)
        }
        previewUseCase = Preview.Builder().build()
        previewUseCase!!.setSurfaceProvider(binding.previewView.getSurfaceProvider())
        val rotation: Int
        // Activity.display exists from API 30 and may be null, in which case rotation 0 is used;
        // older versions read the deprecated default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.display?.rotation ?: 0
        } else {
            @Suppress("DEPRECATION")
            rotation = activity.windowManager.defaultDisplay.rotation
        }
        // A new capture use case is built on every bind with the rotation current at that moment,
        // and it replaces the one used by captureAnImage.
        imageCapture = ImageCapture.Builder()
            .setTargetRotation(rotation)
            .build()
        cameraProvider!!.bindToLifecycle(
            activity,
            cameraSelector!!,
            imageCapture,
            previewUseCase
        )
    }

    /**
     * Switches to the scan-failed state; initClick's rescan handler sets these flags back.
     */
    private fun setRescanningDocumentVisibility() {
        viewModel.cameraXLiveData.setIsOverlayVisible(false)
        viewModel.cameraXLiveData.setIsScanVisible(false)
        viewModel.cameraXLiveData.setIsScanFailVisible(true)
        viewModel.cameraXLiveData.setIsTransparentVisible(true)
        viewModel.cameraXLiveData.setIsScanCompleteVisible(false)
    }

    /**
     * Lets the owner release the held frame so that analysis can resume.
     */
    fun handleCloseImageProxy(needToClose: Boolean) {
        if(needToClose) {
            if (mPImage != null) mPImage?.close()
        }
    }
    /**
     * true cancels the timer and false restarts it from the full 15 s; both are ignored until
     * startTimer has run.
     */
    fun handleCTimer(needToCloseTimer: Boolean) {
        if (cTimer != null) {
            if (needToCloseTimer) {
                cTimer?.cancel()
            } else {
                cTimer?.start()
            }
        }
    }
    fun handleCaptureAnImage(needToCallCapture: Boolean) {
        if (needToCallCapture) captureAnImage()
    }
    /**
     * Clearing the analyzer stops frame delivery until setUpAnalysisUseCase installs a new one.
     */
    fun handleAnalysisUseCase(needToClearAnalyzer: Boolean) {
        if (needToClearAnalyzer) analysisUseCase?.clearAnalyzer()
    }
    fun unBindCameraProvider(isUnbind: Boolean) {
        if(isUnbind) {
            assert(cameraProvider != null)
            cameraProvider?.unbindAll()
        }
    }

    /**
     * The saved bytes are built from the last analysed frame (croppedBitmap or
     * originalBitmapImage), not from the ImageProxy handed to onCaptureSuccess.
     */
    private fun captureAnImage() {
        logger.log("capturing photo")
        imageCapture?.takePicture(
            executor,
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // Caps the completion animation at frame 80.
                    binding.imgScanComplete.setMaxFrame(80)
                    // The base implementation closes the captured image.
                    super.onCaptureSuccess(image)
                    if (Objects.requireNonNull(viewModel.cameraXLiveData.selectedDoc.value).equals(
                            activity.getString(R.string.e_passport),
                            ignoreCase = true
                        )
                    ) {
                        capturePassportImage()
                    } else {
                        val baos = reCropDocBitmap()
                        // The front path runs only when isFrontView is true and isFrontViewScanned
                        // is explicitly false; every other combination, nulls included, takes the
                        // back path.
                        if (true == viewModel.cameraXLiveData.isFrontView.value &&
                            false == viewModel.cameraXLiveData.isFrontViewScanned.value) {
                            captureFrontViewIdCard(baos)
                        } else {
                            captureBackViewIdCard(baos)
                        }
                    }
                }
            })
    }

    /**
     * This function captures a passport image and saves it to a byte array. It then updates ViewModel and Utility with the captured image and display an animation.
     */
    private fun capturePassportImage() {
        // For passports croppedBitmap is the full box from cropBitmapByPercentage, since
        // filterScannedText does not narrow it for that document type.
        val baos = ByteArrayOutputStream()
        croppedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        Utility.instance.scannedImage = baos.toByteArray()
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setStatusText("")
            viewModel.cameraXLiveData.setIsOverlayVisible(false)
            viewModel.cameraXLiveData.setIsScanVisible(false)
            viewModel.cameraXLiveData.setIsTransparentVisible(true)
            viewModel.cameraXLiveData.setIsScanCompleteVisible(true)
            viewModel.cameraXLiveData.setIsLayoutBottomVisible(false)
            binding.imgScanComplete.playAnimation()
            // A new listener is added on every capture, and each one holds this manager.
            binding.imgScanComplete.addAnimatorListener(PassportImageAnimationListener(this))
        })
    }

    /**
     * Recomputes the untrimmed box from the stored original frame: for the 720x1280 example this
     * is a 634x338 crop at (43,542), wider and taller than the trimmed analysis crop. It
     * overwrites the shared box fields and croppedBitmap.
     */
    private fun reCropDocBitmap():ByteArrayOutputStream {
        val height = originalBitmapImage!!.height
        val width = originalBitmapImage!!.width
        diameter = min(height.toDouble(), width.toDouble()).toInt()
        val offset = (0.06 * diameter.toDouble()).toInt()
        logger.log("analyzeImage: $width   $diameter")
        diameter -= offset
        logger.log("analyzeImage:after removing offset $width   $diameter")

        left = (width + offset - diameter) / 2
        top = (height.toDouble() / screenDivideValue - diameter / 4).toInt()
        right = width - left
        bottom = (height.toDouble() / screenDivideValue + diameter / 4).toInt()
        boxHeight = bottom - top
        boxWidth = right - left

        // Crop the box region from the original bitmap
        croppedBitmap = Bitmap.createBitmap(originalBitmapImage!!, left, top, boxWidth, boxHeight)
        val baos = ByteArrayOutputStream()
        croppedBitmap?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos
    }

    private fun captureFrontViewIdCard(baos:ByteArrayOutputStream) {
        // The front-side crop goes into scannedImage and is also passed to the animation listener
        // as a separate copy of the bytes.
        Utility.instance.scannedImage = baos.toByteArray()
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setStatusText("")
            viewModel.cameraXLiveData.setIsOverlayVisible(false)
            viewModel.cameraXLiveData.setIsScanVisible(false)
            viewModel.cameraXLiveData.setIsTransparentVisible(true)
            viewModel.cameraXLiveData.setIsScanCompleteVisible(true)
            binding.imgScanComplete.playAnimation()
            binding.imgScanComplete.addAnimatorListener(FrontViewIdCardAnimationListener(this, baos.toByteArray()))
        })
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setIdLine1(true)
            viewModel.cameraXLiveData.setIdLine2(true)
            viewModel.cameraXLiveData.setIdLine3(true)
            // Marking the front as scanned sends the next capture down the back path.
            viewModel.cameraXLiveData.setIsFrontViewScanned(true)
        })
    }

    private fun captureBackViewIdCard(baos:ByteArrayOutputStream) {
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setStatusText("")
        })
        // The back-side crop is stored in scannedIdFrontView.
        Utility.instance.scannedIdFrontView = baos.toByteArray()
        activity.runOnUiThread(Runnable {
            viewModel.cameraXLiveData.setIsOverlayVisible(false)
            viewModel.cameraXLiveData.setIsScanVisible(false)
            viewModel.cameraXLiveData.setIsTransparentVisible(true)
            viewModel.cameraXLiveData.setIsBackCardScanVisible(false)
            viewModel.cameraXLiveData.setIsScanCompleteVisible(true)
            binding.imgScanComplete.playAnimation()
            logger.log(
                "onAnimationEnd: end time " + viewModel.printCurrentTimeInLogs()
            )
            binding.imgScanComplete.addAnimatorListener(BackViewIdCardAnimationListener(this))
        })
    }

    /**
     * isChecked is ignored; each call simply flips the current lens.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (cameraProvider == null) {
            return
        }
        // Toggles between the front and back lenses. State changes and rebinding (preview, capture
        // and analysis) happen only if the device reports a camera for the new lens.
        val newLensFacing =
            if ((lensFacing == CameraSelector.LENS_FACING_FRONT)) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
        val newCameraSelector =
            CameraSelector.Builder().requireLensFacing(newLensFacing).build()
        try {
            // hasCamera may throw CameraInfoUnavailableException; the catch prints it, and the
            // lens, selector and bindings stay as they were.
            if (cameraProvider!!.hasCamera(newCameraSelector)) {
                lensFacing = newLensFacing
                cameraSelector = newCameraSelector
                bindAllCameraUseCases()
                bindAnalysisUseCase()
            }
        } catch (e: CameraInfoUnavailableException) {
            e.printStackTrace()
        }
    }
}
