/*
 * Drives a document-scanning camera screen: it runs text recognition on captured bitmaps, passes
 * the text to the passport or ID-card repository, uploads the captured images as artifacts and
 * then opens the NFC or liveness screen. Screen state lives in the shared cameraXLiveData object,
 * which receives status texts and success flags and is also read to choose between the passport
 * and ID-card paths. Uploads go through scanDocumentViewModel, whose result is observed from
 * construction so that returned file keys are saved through Utility. setSelectedDoc should run
 * before text processing, because readTextFromString unwraps selectedDoc, and
 * handleAnimationCompleted reads images already stored in the Utility singleton.
 */
package rentabex.verify.sdk.viewmodel

import android.app.Application
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rentabex.verify.sdk.data.repository.IdCardRepository
import rentabex.verify.sdk.data.repository.PassportRepository
import rentabex.verify.sdk.ui.NfcActivity
import rentabex.verify.sdk.ui.SkipNfcLiveNessActivity
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.DocumentImages
import rentabex.verify.sdk.utils.helpers.FaceDetectionUtil
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdkNew.R

class CameraXLiveViewModel(
    val cameraXLiveData: CameraXLiveData,
    private val textRecognizer: TextRecognizer,
    private val app: Application,
    private val idCardRepository: IdCardRepository,
    private val passportRepository: PassportRepository,
    private val scanDocumentViewModel: ScanDocumentViewModel
) : ViewModel() {

    /**
     * Created lazily on the first getProcessCameraProvider call and reused afterwards, so the
     * provider future is requested once per view model.
     */
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null


    init {
        observeScanDocumentViewModel()
    }

    private fun observeScanDocumentViewModel() {
        // Registered from init, so upload results are observed for the view model's whole life.
        // Only FileKeyResult values are acted on and other result kinds are ignored.
        scanDocumentViewModel.result.observeForever { result ->
            if (result is ScanDocumentResult.FileKeyResult) {
                Utility.getInstance().saveFileKeyAndContinue(result.fileKey, result.artifactType)
            }
        }
    }


    fun setSelectedDoc(selectedDoc: String, resources: Resources) {
        cameraXLiveData.setSelectedDoc(selectedDoc)
        // A case-insensitive match against the localized passport label picks the passport texts,
        // and every other value gets the ID-card texts.
        if (selectedDoc.equals(resources.getString(R.string.e_passport), ignoreCase = true)) {
            cameraXLiveData.setStatusText(resources.getString(R.string.scan_passport_top_text))
            cameraXLiveData.setBottomText(resources.getString(R.string.scan_passport_bottom))
        } else {
            cameraXLiveData.setStatusText(resources.getString(R.string.scan_id_top_text))
            cameraXLiveData.setBottomText(resources.getString(R.string.scan_id_bottom))
        }
    }

    fun processTextFromBitmap(bitmap: Bitmap?) {
        // A null bitmap throws here before recognition starts. Recognition is asynchronous, so the
        // listeners below fire later.
        val task = textRecognizer.process(InputImage.fromBitmap(bitmap!!, 0))
        task.addOnSuccessListener { textResult: Text ->
            val blocks = textResult.textBlocks
            // The passport repository gets the text blocks on every success, even when an ID card
            // is selected. readTextFromString then decides which reader produces the result.
            passportRepository.readPassportData(blocks)
            readTextFromString(textResult.text)
        }.addOnFailureListener {
            cameraXLiveData.setIsSuccess(false)
        }.addOnCompleteListener {
            // Runs after both success and failure. The image proxy is released only when isSuccess
            // is explicitly false, and a null value leaves it open.
            if (cameraXLiveData.isSuccess.value == false) {
                cameraXLiveData.setCloseImageProxy(true)
            }
        }
    }

    private fun readTextFromString(text: String) {
        try {
            // Splits the text into lines and drops trailing empty ones, so "A\nB\n\n" gives ["A",
            // "B"]. Only the back-view ID reader uses this array.
            val textAll = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (cameraXLiveData.selectedDoc.value!!
                    .equals(app.getString(R.string.e_passport), ignoreCase = true)
            ) {
                passportRepository.readAllDetailOfPassport()
            } else if (cameraXLiveData.isFrontView.value == false) {
                idCardRepository.readIdCardFrontView(text)
            } else {
                idCardRepository.readIdCardBackView(textAll)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            cameraXLiveData.setIsSuccess(false)
        }
    }

    /**
     * Formats the current time as year-month-day hours:minutes:seconds using the device locale.
     */
    fun printCurrentTimeInLogs(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    fun handleAnimationCompleted() {
        cameraXLiveData.setCTimer(true)
        // Copied into the Utility singleton so that the next screens can read the selection from
        // there.
        Utility.getInstance().selectedDoc = cameraXLiveData.selectedDoc.value
        val scannedImage = Utility.getInstance().scannedImage
        // This decoded image feeds both the passport front-side upload and the face crop below.
        val fullBitmap = BitmapFactory.decodeByteArray(
            scannedImage, 0, scannedImage?.size ?: 0
        )

        if (Utility.getInstance().selectedDoc.equals(
                app.resources.getString(R.string.e_passport), ignoreCase = true
            )
        ) {
            uploadArtifactForPassport(fullBitmap)
        } else {
            val scannedIdFrontView = Utility.getInstance().scannedIdFrontView
            val frontViewBitmap = BitmapFactory.decodeByteArray(
                scannedIdFrontView, 0, scannedIdFrontView?.size ?: 0
            )
            uploadArtifactForIdCard(frontViewBitmap, ArtifactType.BACKSIDE_IMAGE)
        }

        // Face cropping and navigation happen only when the full image decodes. A null bitmap
        // means neither the NFC screen nor the liveness screen opens from here.
        if (fullBitmap != null) {
            detectAndCropFace(fullBitmap, object : OnImageProcessedListener {
                override fun onImageProcessed(croppedBitmap: Bitmap?) {
                    // Stored before the upload so later screens can show it. This may be the
                    // face_not_found placeholder when no face was found.
                    DocumentImages.getInstance().scanPhoto = croppedBitmap
                    uploadFaceArtifact(croppedBitmap)
                    if (SdkConfig.isNfcScanningEnabled) {
                        val intent = Intent(app, NfcActivity::class.java)
                        intent.putExtra(
                            app.resources.getString(R.string.doc_key),
                            cameraXLiveData.selectedDoc.value
                        )

                        // NEW_TASK is required because the start comes from the Application
                        // context. CLEAR_TASK removes the activities of the existing task.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        app.startActivity(intent)
                    } else {
                        openLiveNessScreen()
                    }
                }
            })
        }

    }


    private fun openLiveNessScreen() {
        // Signals the observing screen to unbind the camera before it is replaced.
        cameraXLiveData.setUnbindCameraProvider(true)
        Utility.getInstance().selectedDoc = cameraXLiveData.selectedDoc.value
        val intent = Intent(app, SkipNfcLiveNessActivity::class.java)
        intent.putExtra(app.resources.getString(R.string.doc_key), cameraXLiveData.selectedDoc.value)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        app.startActivity(intent)
    }

    private fun detectAndCropFace(bitmap: Bitmap, listener: OnImageProcessedListener?) {
        // Decoded up front so the listener receives a bitmap whether or not a face is found.
        val failureBitmap = BitmapFactory.decodeResource(app.resources, R.drawable.face_not_found)

        // Runs synchronously, so the listener is called before this method returns.
        val detectedIdFace = FaceDetectionUtil.cropFaceFromIDCard(bitmap)
        if (detectedIdFace != null) {
            listener?.onImageProcessed(detectedIdFace)
        } else {
            listener?.onImageProcessed(failureBitmap)
            Log.d("FaceDetector", "No faces detected")
        }
    }

    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider> {
        if (cameraProviderLiveData == null) {
            cameraProviderLiveData = MutableLiveData()
            // The listener runs on the main executor, so setting the LiveData value happens on the
            // main thread, as value assignment requires.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(app)
            cameraProviderFuture.addListener({
                try {
                    cameraProviderLiveData!!.value = cameraProviderFuture.get()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(app))
        }
        return cameraProviderLiveData!!
    }

    /**
     * In this class it is invoked synchronously by detectAndCropFace with the cropped face or the
     * placeholder.
     */
    interface OnImageProcessedListener {
        fun onImageProcessed(croppedBitmap: Bitmap?)
    }

    private fun uploadFaceArtifact(bitmap: Bitmap?) {
        if (bitmap != null) {
            uploadArtifact(bitmap, ArtifactType.OCR_FACE_IMAGE)
        }
    }

    /**
     * Writes the bitmap to a file and wraps it as a multipart part. registerToken must already be
     * set or the !! throws, and the upload result comes back through the observer registered in
     * init.
     */
    private fun uploadArtifact(bitmap: Bitmap, artifactType: ArtifactType) {
        val file = Utility.getInstance().bitmapToFile(bitmap, app)
        val filePart = Utility.getInstance().createMultipartBody(file)
        val registerToken = SdkConfig.registerToken!!
        scanDocumentViewModel.uploadArtifact(
            registerToken,
            Utility.getInstance().appKey,
            filePart,
            artifactType.type
        )
    }

    private fun uploadArtifactForIdCard(bitmap: Bitmap?, artifactType: ArtifactType) {
        if (bitmap != null) {
            uploadArtifact(bitmap, artifactType)
        }
    }

    private fun uploadArtifactForPassport(bitmap: Bitmap?) {
        if (bitmap != null) {
            uploadArtifact(bitmap, ArtifactType.FRONTSIDE_IMAGE)
        }
    }

    /**
     * Called once the ID front view is captured. Bytes that fail to decode give a null bitmap, and
     * then nothing is uploaded.
     */
    fun scannedIdFrontViewCompleted(byteArray: ByteArray) {
        val fullBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        uploadArtifactForIdCard(fullBitmap, ArtifactType.FRONTSIDE_IMAGE)
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the shared cameraXLiveData so the next user of it starts from its reset state.
        cameraXLiveData.resetState()
    }
}
