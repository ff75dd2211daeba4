/*
 * Holds a scan's document number, dates and verification result, and getInstance lazily creates
 * and returns one shared instance.
 */
package rentabex.verify.sdk.utils

import rentabex.verify.sdk.model.VerificationResultData

data class ScanDocument(
    var documentNo: String? = null,
    var dateOfBirth: String? = null,
    var expiryDate: String? = null,
    var verificationResult: VerificationResultData? = null
) {
    // verificationResult is left out of the string form
    override fun toString(): String =
        "ScanDocument(documentNo=$documentNo, dateOfBirth=$dateOfBirth, expiryDate=$expiryDate)"

    companion object {
        @Volatile
        private var scanDocument: ScanDocument? = null

        fun getInstance(): ScanDocument =
            scanDocument ?: synchronized(this) {
                // Checking again inside the lock stops two threads that both saw null from each
                // creating an instance.
                scanDocument ?: ScanDocument().also { scanDocument = it }
            }
    }
}
