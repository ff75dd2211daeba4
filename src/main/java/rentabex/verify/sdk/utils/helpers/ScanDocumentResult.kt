package rentabex.verify.sdk.utils.helpers

import rentabex.verify.sdk.model.VerificationResultResponse

/**
 * What ScanDocumentViewModel publishes: an uploaded file's key, an upload error, the submitted
 * verification's response, or a fetched verification result.
 */
sealed class ScanDocumentResult {
    data class FileKeyResult(val fileKey: String, val artifactType: String) : ScanDocumentResult()
    data class Error(val message: String) : ScanDocumentResult()
    data class ScanDocumentResponse(val isSuccess: Boolean, val message: String, val verificationId: String) : ScanDocumentResult()
    data class GetScanResultResponse(val isSuccess: Boolean, val message: String?, val response: VerificationResultResponse?) : ScanDocumentResult()
}
