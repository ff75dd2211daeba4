/*
 * Exposes the document-scan network calls to the UI. Each public method starts a coroutine in
 * viewModelScope, calls ScanDocumentRepository, turns the NetWorkResult into a ScanDocumentResult
 * and publishes it on one shared LiveData. Uploads, submissions and lookups all write to that same
 * stream, so observers must tell them apart by the ScanDocumentResult subtype. A newer emission
 * replaces the older value for anyone who starts observing later. Loading results publish nothing.
 */
package rentabex.verify.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rentabex.verify.sdk.data.repository.ScanDocumentRepository
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.utils.Loggers
import rentabex.verify.sdk.utils.NetWorkResult
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult

import okhttp3.MultipartBody

class ScanDocumentViewModel(
    private val scanDocumentRepository: ScanDocumentRepository
) : ViewModel() {
    private val logger = Loggers.withTag("ScanDocumentViewModel")

    /**
     * Only this class writes _result, and result exposes it read-only. uploadArtifact sets it with
     * value from the main thread, while the other two methods post from the IO thread.
     */
    private val _result = MutableLiveData<ScanDocumentResult>()
    val result: LiveData<ScanDocumentResult> get() = _result

    fun uploadArtifact(
        token: String,
        appKey: String,
        filePart: MultipartBody.Part,
        artifactType: String
    ) {
        // Runs the network call off the main thread and sets each result on the main thread, so
        // two uploads that end together both reach the observers (postValue would keep the last).
        viewModelScope.launch {
            // withContext hands the repository result back to the main-thread coroutine, so the
            // branches below run on the main thread, where setting value directly is allowed.
            when (val response = withContext(Dispatchers.IO) { scanDocumentRepository.uploadFile(token, appKey, filePart) }) {
                is NetWorkResult.Success -> {
                    // Success alone is not enough: the nested fileKey must also be present, which
                    // lets the compiler smart-cast it for FileKeyResult. artifactType is passed
                    // through unchanged so the observer can match the key to its upload.
                    if (response.data?.data?.fileKey != null) {
                        logger.log("Upload successful for $artifactType: ${response.data.message}")
                        _result.value = ScanDocumentResult.FileKeyResult(
                            fileKey = response.data.data.fileKey,
                            artifactType = artifactType
                        )
                    } else {
                        // This message comes from the NetWorkResult wrapper, not the response
                        // body. For example, a Success whose fileKey is null and whose wrapper
                        // message is null yields Error("Upload failed").
                        logger.log("Upload failed for $artifactType: ${response.message}")
                        _result.value = ScanDocumentResult.Error(message = response.message ?: "Upload failed")
                    }
                }
                is NetWorkResult.Loading -> {}
                is NetWorkResult.Error -> {
                    logger.log("Upload failed for $artifactType: ${response.message}")
                    _result.value = ScanDocumentResult.Error(message = response.message ?: "Upload failed")
                }
            }
        }
    }

    fun submitVerification(
        token: String,
        appKey: String,
        verification: DocumentVerification
    ) {
        // The whole coroutine runs on Dispatchers.IO, so results are published with postValue,
        // which delivers the value on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = scanDocumentRepository.submitVerification(token, appKey, verification)) {
                is NetWorkResult.Success -> {
                    // A submission counts as successful only when the body holds a verificationId.
                    if (response.data?.data?.verificationId != null) {
                        logger.log("SubmitVerification successful for ${response.data.data.verificationId}: ${response.data.message}")
                        // If the server sends no message, the response carries an empty one.
                        _result.postValue(
                            response.data.message.orEmpty().let {
                                ScanDocumentResult.ScanDocumentResponse(
                                    isSuccess = true,
                                    message = it,
                                    verificationId = response.data.data.verificationId
                                )
                            }
                        )
                    } else {
                        logger.log("SubmitVerification failed: ${response.message}")
                        // Without a verificationId the submission failed; a missing message gives
                        // the fallback text, and the id is empty as for network errors.
                        _result.postValue(
                            (response.data?.message ?: "Unexpected error occurred").let {
                                ScanDocumentResult.ScanDocumentResponse(
                                    isSuccess = false,
                                    message = it,
                                    verificationId = ""
                                )
                            }
                        )
                    }
                }
                is NetWorkResult.Loading -> {}
                is NetWorkResult.Error -> {
                    // Transport or server errors take the wrapper's message, whereas the
                    // missing-id branch above reads the body's message.
                    logger.log("SubmitVerification failed: ${response.message}")
                    _result.postValue(
                        ScanDocumentResult.ScanDocumentResponse(
                            isSuccess = false,
                            message = response.message ?: "Unexpected error occurred",
                            verificationId = ""
                        )
                    )
                }
            }
        }
    }

    fun getVerification(token: String, appKey: String, verificationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val response = scanDocumentRepository.getVerification(token, appKey, verificationId)) {
                is NetWorkResult.Success -> {
                    logger.log("GetVerification successful for $verificationId: ${response.data?.message}")
                    // If a Success carries no body, the let yields null and result is set to null,
                    // so observers of result must accept a null value.
                    _result.postValue(
                        response.data?.let {
                            // The whole body is passed on as response, and its message is also
                            // copied into the message field.
                            ScanDocumentResult.GetScanResultResponse(
                                isSuccess = true,
                                message = it.message,
                                response = response.data
                            )
                        }
                    )
                }
                is NetWorkResult.Loading -> {}
                is NetWorkResult.Error -> {
                    logger.log("GetVerification failed for $verificationId: ${response.message}")
                    // On error the response is null and isSuccess is false, so observers need to
                    // check isSuccess before reading response.
                    _result.postValue(
                        ScanDocumentResult.GetScanResultResponse(
                            isSuccess = false,
                            message = response.message ?: "Unexpected error occurred",
                            response = null
                        )
                    )
                }
            }
        }
    }
}
