/*
 * Reports the outcome of a calling-company scan to the SDK's result listener, if one is set, and
 * then restarts scanning through the waiting activity. Failure sends only onFailure. Success sends
 * the held JSON together with the view model's currently selected document.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.app.Activity
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.mrtd2.CompleteCallingCompanyScanListner
import org.json.JSONObject

class BackpressScanListener(
    private val waitingActivity: WaitingForNfcActivity,
    private val activity: Activity,
    private val isNfc: Boolean,
    private val isLiveness: Boolean,
    private val jsonObject: JSONObject
) : CompleteCallingCompanyScanListner {
    override fun onFailure() {
        if (RentabexSDK.instance.resultListener != null) {
            RentabexSDK.instance.resultListener!!.onFailure()
        }
        // This runs even when no result listener is registered. It also throws if the waiting
        // activity's view model is null.
        waitingActivity.openStartScanning(
            activity,
            waitingActivity.viewModel!!.selectedDoc.value,
            isNfc,
            isLiveness
        )
    }

    override fun onSuccess() {
        if (RentabexSDK.instance.resultListener != null) {
            RentabexSDK.instance.resultListener!!.onResultData(
                jsonObject,
                waitingActivity.viewModel!!.selectedDoc.value
            )
        }
        waitingActivity.openStartScanning(
            activity,
            waitingActivity.viewModel!!.selectedDoc.value,
            isNfc,
            isLiveness
        )
    }
}
