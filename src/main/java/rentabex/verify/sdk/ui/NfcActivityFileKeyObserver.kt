/*
 * Reacts to scan results only when the result is a file-key result, passing its key and artifact
 * type to the shared Utility instance. Null results and every other result kind are ignored.
 */
package rentabex.verify.sdk.ui

import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult

internal object NfcActivityFileKeyObserver : Function1<ScanDocumentResult?, Unit> {
    /**
     * Saves the file key of a [ScanDocumentResult.FileKeyResult] and continues.
     */
    override fun invoke(result: ScanDocumentResult?) {
        if (result is ScanDocumentResult.FileKeyResult) {
            Utility.getInstance()
                .saveFileKeyAndContinue(result.fileKey, result.artifactType)
        }
    }
}
