/*
 * The old version's selfie screen, opened for a result by SkipNFCLivenessActivity, which reads the
 * outcome from Utility.liveImage. It shows the front camera's preview; once the person taps the
 * start control, each analysis frame goes through EngineWrappers, and the face box, mapped onto the
 * cover view, is held against its oval (RectView draws it). A face kept inside the oval for
 * FRAMES_INSIDE frames in a row triggers one ImageCapture.takePicture with TakeImageCaptureCallback,
 * which stores the selfie and finishes the screen. With no face for NO_FACE_MILLIS the rescan panel
 * shows; a back press asks before leaving without a selfie.
 */
package rentabex.mv.liveness

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.Image
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.activity.addCallback
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import java.util.concurrent.Executors
import kotlin.math.pow
import rentabex.verify.sdk.R
import rentabex.verify.sdk.databinding.DialogBackBinding
import rentabex.verify.sdk.databinding.LivenessActivityMainBinding
import rentabex.verify.sdk.mrtd2.activity.BaseActivity
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.utils.helpers.LiveNessCameraLayout

class LivenessMainActivity : BaseActivity() {
    lateinit var binding: LivenessActivityMainBinding
    private lateinit var liveNessLayout: LiveNessCameraLayout
    private val engineWrappers by lazy { EngineWrappers(assets) }
    @Volatile private var enginePrepared = false
    private var cameraProvider: ProcessCameraProvider? = null
    private val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    private val showRescan = Runnable { binding.lyoutScanFail.visibility = View.VISIBLE }

    /** Touched on the main thread only. */
    private var startRecording = false
    private var capturing = false
    private var framesInside = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LivenessActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The new screen's layout helper works on the same views through the new package's binding
        liveNessLayout = LiveNessCameraLayout(this,
            rentabex.verify.sdkNew.databinding.LivenessActivityMainBinding.bind(binding.root), storage, TextSizeConverter(this))
        liveNessLayout.changeTextSize()
        onBackPressedDispatcher.addCallback(this) { showLeaveDialog() }
        binding.layoutHeader.imgBack.setOnClickListener { showLeaveDialog() }
        binding.lytStartRecording.setOnClickListener {
            startRecording = true
            binding.cardPressDesc.visibility = View.GONE
            binding.cardStartDesc.visibility = View.GONE
            binding.lytStartRecording.visibility = View.INVISIBLE
            binding.overlayMainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            handler.postDelayed(showRescan, NO_FACE_MILLIS)
        }
        binding.btnRescanningDocuments.setOnClickListener {
            binding.lyoutScanFail.visibility = View.GONE
            capturing = false
            handler.postDelayed(showRescan, NO_FACE_MILLIS)
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startCamera()
        else requestPermissions(arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera() else finish()
    }

    private fun startCamera() {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.preview.surfaceProvider)
        val analysis = ImageAnalysis.Builder().build()
        analysis.setAnalyzer(cameraExecutor) { analyze(it) }
        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            cameraProvider = future.get().apply {
                unbindAll()
                bindToLifecycle(this@LivenessMainActivity, cameraSelector, preview, analysis)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /** On the camera's thread: the frame's face, its box on the cover view, then the verdict on the main thread. */
    private fun analyze(imageProxy: ImageProxy) {
        // The upright frame is the sensor's turned a quarter: its width is the sensor frame's height
        val (uprightWidth, uprightHeight) = imageProxy.height.toFloat() to imageProxy.width.toFloat()
        val result = if (enginePrepared) engineWrappers.detect(liveNessLayout.getYuvDataFromImage(imageProxy),
            imageProxy.width, imageProxy.height, FRONT_ORIENTATION) else DetectionResult()
        imageProxy.close()
        result.threshold = THRESHOLD
        runOnUiThread {
            if (!startRecording || capturing || binding.lyoutScanFail.visibility == View.VISIBLE) return@runOnUiThread
            val (factorX, factorY) = binding.coverView.width / uprightWidth to binding.coverView.height / uprightHeight
            val box = Rect((result.left * factorX).toInt(), (result.top * factorY).toInt(),
                (result.right * factorX).toInt(), (result.bottom * factorY).toInt())
            binding.rectView.show(if (result.hasFace) result.updateLocation(box) else null, binding.coverMainView.top)
            if (!result.hasFace) return@runOnUiThread
            handler.removeCallbacks(showRescan)
            handler.postDelayed(showRescan, NO_FACE_MILLIS)
            val inside = result.confidence >= result.threshold && insideOval(box)
            framesInside = if (inside) framesInside + 1 else 0
            binding.coverView.changeColor(if (inside) ContextCompat.getColor(this, R.color.face_detection) else Color.WHITE)
            binding.txtTakeSelfie.text = getString(when {
                !inside -> R.string.face_scanning
                liveNessLayout.isFaceOffCenterInRectangle(box) -> R.string.face_center
                else -> R.string.face_smile
            })
            if (framesInside >= FRAMES_INSIDE) takeImage()
        }
    }

    /** True when every corner of the box lies within the cover view's oval. */
    private fun insideOval(box: Rect): Boolean {
        val oval = binding.coverView.getRect()
        if (oval.isEmpty) return false
        return listOf(box.left to box.top, box.right to box.top, box.left to box.bottom, box.right to box.bottom).all { (x, y) ->
            ((x - oval.centerX()) / (oval.width() / 2)).pow(2) + ((y - oval.centerY()) / (oval.height() / 2)).pow(2) <= 1f
        }
    }

    private fun takeImage() {
        capturing = true
        handler.removeCallbacks(showRescan)
        val imageCapture = ImageCapture.Builder().build()
        cameraProvider?.bindToLifecycle(this, cameraSelector, imageCapture)
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), TakeImageCaptureCallback(this))
    }

    /** The capture's JPEG, as TakeImageCaptureCallback hands it over. */
    fun toBitmap(image: Image): Bitmap? {
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    private fun showLeaveDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogBinding = DialogBackBinding.inflate(dialog.layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.dialogHeader.text = getString(R.string.liveness_back_dialog_header)
        dialogBinding.dialogSubtitle.text = getString(R.string.liveness_back_dialog_title)
        dialogBinding.btnNo.text = getString(R.string.liveness_back_dialog_cotionue)
        dialogBinding.btnYes.text = getString(R.string.liveness_back_dialog_leave)
        dialogBinding.btnYes.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialogBinding.btnNo.setOnClickListener { dialog.dismiss() }
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        enginePrepared = engineWrappers.init()
    }

    override fun onDestroy() {
        handler.removeCallbacks(showRescan)
        cameraProvider?.unbindAll()
        cameraExecutor.shutdown()
        engineWrappers.destroy()
        super.onDestroy()
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1
        /** The EXIF orientation of the front camera's frames on a phone held upright: turned and mirrored. */
        private const val FRONT_ORIENTATION = 7
        private const val THRESHOLD = 0.915f
        private const val FRAMES_INSIDE = 5
        private const val NO_FACE_MILLIS = 10_000L
    }
}
