/*
 * Passes each ScanDocumentResponse to the caller's callback and then asks the liveness data to
 * finish the activity; any other ScanDocumentResult is ignored.
 */
package rentabex.verify.sdk

import kotlin.jvm.internal.Lambda
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult

internal class VerifyResultHandler(
    private val callback: (ScanDocumentResult.ScanDocumentResponse) -> Unit ,
    private val manager: VerifySDKManager
): Lambda<Unit>(1),Function1<ScanDocumentResult,Unit >{
    override fun invoke(scanResult: ScanDocumentResult) {
        if (scanResult is ScanDocumentResult.ScanDocumentResponse) {
            this.callback(scanResult)
            this.manager.skipNfcLiveNessViewModel.liveNessData.requestFinishActivity()
            // The progress bar is hidden only for failed responses; on success it is left alone
            // after the finish request.
            if (!scanResult.isSuccess) {
                this.manager.skipNfcLiveNessViewModel.liveNessData.hideProgressBar()
            }
        }
    }

}
