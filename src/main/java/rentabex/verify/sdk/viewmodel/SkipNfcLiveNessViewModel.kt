/*
 * Builds the final document verification for the path without NFC, and drives the liveness and
 * face-comparison step. Upload results from the shared ScanDocumentViewModel are observed from
 * construction onward; they store file keys and can start the repository's comparison call. A
 * connectivity check either records that the device is offline or starts comparison or liveness
 * capture, depending on whether face matching is enabled. When the flow ends, prepareResultData
 * combines repository-built data, metadata and artifacts with a document type and a completion
 * status, and hands the result to VerifySDKManager.
 */
package rentabex.verify.sdk.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import java.util.Objects
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.data.repository.SkipLiveNessRepository
import rentabex.verify.sdk.model.Artifacts
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.model.MainData
import rentabex.verify.sdk.model.VerificationMetadata
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdkNew.R
import okhttp3.MultipartBody

@StabilityInferred(parameters = 0)
class SkipNfcLiveNessViewModel internal constructor(
    private val skipNfcLiveNessLiveData: SkipNfcLiveNessLiveData,
    private val skipLiveNessRepository: SkipLiveNessRepository,
    private val context: Application,
    private val scanDocumentViewModel: ScanDocumentViewModel
) : ViewModel() {
    val liveNessData: SkipNfcLiveNessLiveData
        get() = skipNfcLiveNessLiveData

    private fun observeScanDocumentViewModel() {
        // Every file key is saved, but comparison starts only once the liveness image key arrives;
        // any upload error also starts comparison.
        scanDocumentViewModel.result.observeForever { result: ScanDocumentResult? ->
            if (result is ScanDocumentResult.FileKeyResult) {
                Utility.getInstance().saveFileKeyAndContinue(result.fileKey, result.artifactType)
                if (result.artifactType == ArtifactType.LIVENESS_IMAGE.type) {
                    skipLiveNessRepository.callToComparison()
                }
            }
            if (result is ScanDocumentResult.Error) skipLiveNessRepository.callToComparison()
        }
    }

    //  internet connection and api call
    fun handleInternetConnectionData(isInternetAvailable: Boolean) {
        liveNessData.setInternetConnection(isInternetAvailable)
        if (!isInternetAvailable) {
            liveNessData.setInternetConnection(false)
        } else {
            // When online, the API is marked as called; with face matching off, comparison runs
            // right away, otherwise the liveness flag is set so capture happens first.
            liveNessData.setIsApiCalled(true)
            if (!SdkConfig.isFaceMatchingEnabled) {
                skipLiveNessRepository.callToComparison()
            } else liveNessData.setIsLiveness(true)
        }
    }

    //  Send Image on server for FACE ID and LIVENESS
    fun uploadArtifact(bitmap: Bitmap?, artifactType: ArtifactType) {
        // Both bitmap and SdkConfig.registerToken must be set before this call, or the non-null
        // assertions throw NullPointerException.
        val file = Utility.getInstance().bitmapToFile(bitmap!!, context)
        val filePart: MultipartBody.Part = Utility.getInstance().createMultipartBody(file)
        scanDocumentViewModel.uploadArtifact(
            SdkConfig.registerToken!!,
            Utility.getInstance().appKey, filePart, artifactType.type
        )
    }

    private fun submitVerification(verification: DocumentVerification) {
        VerifySDKManager.getInstance().submitVerification(verification)
    }

    //  Everything success for the DOCUMENT
    fun validateJustCompletion() {
        skipLiveNessRepository.callToComparison()
    }

    fun submitVerification(latitude: Double, longitude: Double, isShowStartScanning: Boolean) {
        val documentVerification = prepareResultData(latitude, longitude, isShowStartScanning)
        submitVerification(documentVerification)
    }

    // region ======================== Prepare result data ===================================================
    private fun prepareResultData(
        latitude: Double,
        longitude: Double,
        isShowStartScanning: Boolean
    ): DocumentVerification {
        val data: MainData
        val metaData: VerificationMetadata
        val artifacts: Artifacts
        var isFlowCompleted = true
        // When the start-scanning screen is to be shown, the liveness flag is cleared and the
        // status becomes 2 (not completed) instead of 1.
        if (isShowStartScanning) {
            liveNessData.setIsLiveness(false)
            isFlowCompleted = false
        }
        // The type is 2 when the selected document equals the e-passport string, ignoring case,
        // and 1 otherwise; requireNonNull throws if no document is selected.
        val documentType =
            if (Objects.requireNonNull(liveNessData.getSelectedDoc().value).equals(
                    context.getString(R.string.e_passport),
                    ignoreCase = true
                )
            ) 2 else 1
        // The NFC argument is true only when NFC scanning is enabled in config and has not been
        // skipped.
        data = skipLiveNessRepository.createData(
            SdkConfig.isNfcScanningEnabled && !OtherConstant.getInstance().skipNFC,
            documentType,
            liveNessData.getIsLiveness().value
        )
        metaData = skipLiveNessRepository.createMetaData(latitude, longitude)
        artifacts = skipLiveNessRepository.handleArtifacts()
        // 1 = flow completed, 2 = flow not completed
        return DocumentVerification(metaData, documentType, data, artifacts, if (isFlowCompleted) 1 else 2)
    }

    init {
        // The observer is registered when the view model is built, so upload results are handled
        // before any other method is called.
        observeScanDocumentViewModel()
    }
}
