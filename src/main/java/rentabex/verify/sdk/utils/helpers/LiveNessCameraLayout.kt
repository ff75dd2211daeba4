/*
 * Sizes and styles a face-liveness capture screen, picks the device's front camera, converts
 * camera frames to NV21 bytes and checks whether the cover view sits off-center. The activity,
 * binding, storage and size converter are fixed at construction, and the methods share no mutable
 * state, so they can be called in any order. changeTextSize reads each view's current layout
 * params and casts several of them to LinearLayout or RelativeLayout params, so it must run after
 * the binding has been inflated. getYuvDataFromImage expects a three-plane 4:2:0 frame and returns
 * a Y block followed by interleaved V/U bytes.
 */
package rentabex.verify.sdk.utils.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import java.nio.ReadOnlyBufferException
import kotlin.experimental.inv
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.LivenessActivityMainBinding

/**
 * Holds the screen's activity, view binding, locale storage and the converter that turns design
 * units into the pixel sizes, margins, text sizes and radii used below.
 */
class LiveNessCameraLayout(
    private val activity: Activity,
    private val binding: LivenessActivityMainBinding,
    private val storage: Storage,
    private val textSizeConverter: TextSizeConverter
) {

    /**
     * Restyles every part of the screen in one pass: header, step indicator, selfie prompt,
     * start-recording card, press hint, and the scan-complete and scan-failed panels. Text sizes
     * are passed as COMPLEX_UNIT_PX because the converter already returns pixel values.
     */
    fun changeTextSize() {
        var layoutParams: LinearLayout.LayoutParams
        var viewLayoutParams: ViewGroup.LayoutParams

        // On API 30 and later the window draws behind the system bars and the status bar is
        // hidden, reappearing only briefly after a swipe. Older versions only get layout flags, so
        // content extends under a status bar that stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.setDecorFitsSystemWindows(false)
            activity.window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.statusBars())
                controller.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }

        // Each block reads the view's params, changes them and assigns them back, because
        // reassigning layoutParams requests a new layout and mutating the object alone does not.
        viewLayoutParams = binding.layoutHeader.imgBack.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(24)
        viewLayoutParams.height = textSizeConverter.getHeight(24)
        binding.layoutHeader.imgBack.layoutParams = viewLayoutParams

        binding.layoutHeader.txtHelp.text = activity.resources.getString(R.string.header_doc_scan)
        binding.layoutHeader.txtHelp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(17)
        )
        binding.layoutHeader.imgBack.setImageResource(R.drawable.back_white)
        // Turns the back arrow around for the Arabic locale so it points toward the start side of
        // a right-to-left layout.
        if (storage.preferredLocale.equals("ar", ignoreCase = true)) {
            binding.layoutHeader.imgBack.rotation = 180F
        }
        // This replaces the header_doc_scan text set above, so the header ends up showing
        // face_header.
        binding.layoutHeader.txtHelp.setText(R.string.face_header)

        binding.layoutHeader.txtHelp.setTextColor(Color.WHITE)
        layoutParams = textSizeConverter.getLinearLayoutParam()

        // The top margin differs by version because only the API 30+ branch hides the status bar.
        // On older versions the header would otherwise sit under the still-visible bar, so it gets
        // 42 units instead of 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            layoutParams.setMargins(
                0,
                textSizeConverter.getPaddingOrMarginValue(4),
                0, 0
            )
        } else {
            layoutParams.setMargins(
                0,
                textSizeConverter.getPaddingOrMarginValue(42),
                0, 0
            )
        }

        binding.layoutHeader.lytHeaderMain.layoutParams = layoutParams

        viewLayoutParams = binding.layoutStepMain.lytStep.layoutParams
        viewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        viewLayoutParams.height = textSizeConverter.getHeight(26)
        binding.layoutStepMain.lytStep.layoutParams = viewLayoutParams

        // The cast needs lytStep's parent to be a LinearLayout, or it throws ClassCastException.
        // The same holds for txtTakeSelfie, imgStartRecording, txtScanCompleted, txtScanFail and
        // btnRescanningDocuments below.
        layoutParams = binding.layoutStepMain.lytStep.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            0, 0
        )
        binding.layoutStepMain.lytStep.layoutParams = layoutParams


        // The same 16-unit value pads three sides of the top band and three sides of the bottom
        // band. The variable is later reused for the 12-unit rescan button padding.
        var padding = textSizeConverter.getPaddingOrMarginValue(16)
        binding.lytTopView.setPadding(
            padding,
            padding,
            padding, 0
        )

        binding.lytBottomMain.setPadding(
            padding,
            0,
            padding,
            padding
        )

        viewLayoutParams = binding.layoutStepMain.txtStep1.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(22)
        viewLayoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep1.layoutParams = viewLayoutParams

        viewLayoutParams = binding.layoutStepMain.txtStep2.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(22)
        viewLayoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep2.layoutParams = viewLayoutParams

        viewLayoutParams = binding.layoutStepMain.txtStep3.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(22)
        viewLayoutParams.height = textSizeConverter.getHeight(22)
        binding.layoutStepMain.txtStep3.layoutParams = viewLayoutParams

        binding.txtTakeSelfie.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )

        layoutParams = binding.txtTakeSelfie.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            0,
            textSizeConverter.getPaddingOrMarginValue(20),
            0, 0
        )

        binding.txtTakeSelfie.layoutParams = layoutParams

        // cardStartDesc sits in a RelativeLayout, so its params are cast to that type before the
        // 34-unit side margins are set.
        val relativeLayoutParams = binding.cardStartDesc.layoutParams as RelativeLayout.LayoutParams
        relativeLayoutParams.setMargins(
            textSizeConverter.getPaddingOrMarginValue(34), 0,
            textSizeConverter.getPaddingOrMarginValue(34),
            0
        )
        binding.cardStartDesc.layoutParams = relativeLayoutParams


        binding.txtStartRecording.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        binding.txtStartRecordingDesc2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        binding.imgStartRecording.setImageResource(R.drawable.start_recording)

        // Margins and size are set on the same params object in two passes, so the second
        // assignment keeps the 16-unit vertical margins set here.
        layoutParams = binding.imgStartRecording.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, textSizeConverter.getPaddingOrMarginValue(16), 0, textSizeConverter.getPaddingOrMarginValue(16))
        binding.imgStartRecording.layoutParams = layoutParams

        viewLayoutParams = binding.imgStartRecording.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(74)
        viewLayoutParams.height = textSizeConverter.getHeight(74)
        binding.imgStartRecording.layoutParams = viewLayoutParams

        viewLayoutParams = binding.layoutStepMain.viewStep2Divider.layoutParams
        viewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        viewLayoutParams.height = textSizeConverter.getHeight(2)
        binding.layoutStepMain.viewStep2Divider.layoutParams = viewLayoutParams

        // The step indicator marks steps 1 and 2 with the completed drawable and step 3 with the
        // scan step icon. The first divider gets the completed line and the second the gradient
        // line.
        binding.layoutStepMain.txtStep1.setImageResource(R.drawable.complete_step1)
        binding.layoutStepMain.txtStep2.setImageResource(R.drawable.complete_step1)
        binding.layoutStepMain.txtStep3.setImageResource(R.drawable.scan_complete_step3)

        binding.layoutStepMain.viewStep2Divider.setBackgroundResource(R.drawable.gradient_straight_line)
        binding.layoutStepMain.viewStep1Divider.background = ContextCompat.getDrawable(activity,R.drawable.complete_straight_line)

        binding.txtPressDesc.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        binding.txtPressDesc.setPadding(
            textSizeConverter.getPaddingOrMarginValue(4),
            textSizeConverter.getPaddingOrMarginValue(12),
            textSizeConverter.getPaddingOrMarginValue(4),
            textSizeConverter.getPaddingOrMarginValue(12)
        )

        binding.cardPressDesc.radius =
            textSizeConverter.calculateRadius(4)
        binding.cardStartDesc.radius =
            textSizeConverter.calculateRadius(4)

        binding.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )

        layoutParams = binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        binding.txtScanCompleted.layoutParams = layoutParams

        viewLayoutParams = binding.imgScanComplete.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(56)
        viewLayoutParams.height = textSizeConverter.getHeight(56)
        binding.imgScanComplete.layoutParams = viewLayoutParams

        // The success icon plays an animation loaded from a raw resource, not a static drawable.
        binding.imgScanComplete.setAnimation(R.raw.scan_completed)

        // Only the overlay is transparent, while the top and bottom bands use the face_camera_back
        // color.
        binding.overlayMainLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.transparent
            )
        )
        binding.lytTopView.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.face_camera_back
            )
        )
        binding.lytBottomMain.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.face_camera_back
            )
        )

        viewLayoutParams = binding.imgScanFail.layoutParams
        viewLayoutParams.width = textSizeConverter.getWidth(56)
        viewLayoutParams.height = textSizeConverter.getHeight(56)
        binding.imgScanFail.layoutParams = viewLayoutParams

        layoutParams = binding.txtScanFail.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        binding.txtScanFail.layoutParams = layoutParams

        binding.txtScanFail.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )

        layoutParams = binding.btnRescanningDocuments.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(
            textSizeConverter.getPaddingOrMarginValue(16),
            0,
            textSizeConverter.getPaddingOrMarginValue(16),
            textSizeConverter.getPaddingOrMarginValue(44)
        )
        binding.btnRescanningDocuments.layoutParams = layoutParams

        padding = textSizeConverter.getPaddingOrMarginValue(12)
        binding.txtRescanningDocuments.setPadding(
            0,
            padding,
            0,
            padding
        )

        binding.txtRescanningDocuments.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        binding.btnRescanningDocuments.radius =
            textSizeConverter.calculateRadius(8)

        binding.txtError3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )

        binding.txtError3.setPadding(
            0,
            0,
            0,
            textSizeConverter.getPaddingOrMarginValue(38)
        )
    }

    /**
     * Walks cameraIdList in the order the CameraManager gives it and returns the first id whose
     * LENS_FACING is FRONT. Cameras that report no facing value are skipped, and null means no
     * front camera was found.
     */
    fun getFrontCameraId(): String? {
        val cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIds = cameraManager.cameraIdList

        for (cameraId in cameraIds) {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            facing?.let {
                if (it == CameraCharacteristics.LENS_FACING_FRONT) {
                    return cameraId
                }
            }
        }
        return null // No front camera found
    }

    /**
     * Output length is ySize plus two chroma quarters. For 640x480 that is 307200 Y bytes plus 2 *
     * 76800 VU bytes, 460800 in all. Plane 0 is read as Y, plane 1 as U and plane 2 as V.
     */
    fun getYuvDataFromImage(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        val ySize = width * height
        val uvSize = width * height / 4
        val nv21 = ByteArray(ySize + uvSize * 2)
        val yBuffer = image.planes[0].buffer // Y
        val uBuffer = image.planes[1].buffer // U
        val vBuffer = image.planes[2].buffer // V
        // When rowStride equals width the Y plane has no row padding and is copied in one bulk
        // get. Otherwise each row's first width bytes are copied.
        var rowStride = image.planes[0].rowStride
        assert(image.planes[0].pixelStride == 1)
        var pos = 0
        if (rowStride == width) {
            yBuffer[nv21, 0, ySize]
            pos += ySize
        } else {
            // Copy the Y plane row by row, skipping the row padding
            var yBufferPos = -rowStride.toLong() // not an actual position
            while (pos < ySize) {
                yBufferPos += rowStride.toLong()
                yBuffer.position(yBufferPos.toInt())
                yBuffer[nv21, pos, width]
                pos += width
            }
        }
        // Both chroma planes are indexed with plane 2's row and pixel strides, so the code relies
        // on U and V sharing the same layout.
        rowStride = image.planes[2].rowStride
        val pixelStride = image.planes[2].pixelStride
        assert(rowStride == image.planes[1].rowStride)
        assert(pixelStride == image.planes[1].pixelStride)
        // With pixelStride 2, unpadded rows and U[0] equal to V[1], the two buffers may be views
        // of one interleaved VU block, with V starting one byte before U. The fast path then
        // copies that block almost whole instead of sample by sample.
        if (pixelStride == 2 && rowStride == width && uBuffer.get(0) == vBuffer.get(1)) {
            // maybe V an U planes overlap as per NV21, which means vBuffer[1] is alias of uBuffer[0]
            val savePixel = vBuffer[1]
            try {
                // A byte's bit inverse always differs from the byte, so if U[0] now reads the
                // inverted value, the write went through shared memory and the planes overlap.
                vBuffer.put(1, savePixel.inv()) // change V[0] non-destructively
                if (uBuffer[0] == savePixel.inv()) {
                    vBuffer.put(1, savePixel) // restore vBuffer[1] to original value
                    // The buffers' positions are reset so the relative bulk gets below start at
                    // index 0. Writing V[0] at ySize and then U from index 0 yields V0,U0,V1,U1…
                    // in NV21 order.
                    vBuffer.position(0)
                    uBuffer.position(0)
                    vBuffer[nv21, ySize, 1] // copy V[0] value to NV21 VU area first
                    uBuffer[nv21, ySize + 1, uBuffer.remaining()] // copy the rest of U
                    return nv21 // shortcut
                }
            } catch (ex: ReadOnlyBufferException) {
                // unfortunately, we cannot check if vBuffer and uBuffer overlapped
                ex.printStackTrace()
            }

            // A read-only buffer was never changed, and writing to it would throw again.
            if (!vBuffer.isReadOnly) vBuffer.put(1, savePixel) // restore vBuffer[1] to original value
        }
        // Slow path: each chroma sample at (row, col) is read at col * pixelStride + row *
        // rowStride, and V is written before U. With pixelStride 2 and rowStride 640, row 1, col 3
        // reads offset 646. Absolute gets make buffer positions irrelevant here.
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                val vuPos = col * pixelStride + row * rowStride
                nv21[pos++] = vBuffer[vuPos]
                nv21[pos++] = uBuffer[vuPos]
            }
        }
        return nv21
    }

    /**
     * Returns true when the cover view's horizontal center is outside the band. The band is the
     * center of rect plus or minus 10% of rect's width. For rect 100..500 the center is 300 and
     * the threshold 40, so a cover center of 350 gives true and 320 gives false.
     */
    fun isFaceOffCenterInRectangle(rect: Rect): Boolean {

        // The cover view's rect is copied into a RectF, and only its left and right edges are
        // used.
        val faceBounds = RectF(
            binding.coverView.getRect().left,
            binding.coverView.getRect().top,
            binding.coverView.getRect().right,
            binding.coverView.getRect().bottom
        )

        // Calculate the center X-coordinate of the face and the rectangle
        val faceCenterX = (faceBounds.left + faceBounds.right) / 2
        // Integer division truncates the rect center. For 101..500 it gives 300, not 300.5, before
        // it is compared with the float face center and the double threshold.
        val rectCenterX = (rect.left + rect.right) / 2

        // Define a threshold to allow some margin for being "centered" (e.g., 10% of the width)
        val threshold = 0.1 * rect.width()  // Adjust the margin as needed

        // Check if the face center is within the threshold range of the rectangle center
        val isCentered = faceCenterX >= rectCenterX - threshold
                && faceCenterX <= rectCenterX + threshold
        val isTooFarRight =
            faceCenterX > rectCenterX + threshold
        val isTooFarLeft =
            faceCenterX < rectCenterX - threshold

        // The bounds are strict, so a face center exactly on the band edge counts as centered. For
        // rect 100..500, 340 and 260 both return false.
        return isTooFarLeft || isTooFarRight
    }

}
