/*
 * Reports the end of the company scan step to the SDK's global result listener and then closes the
 * activity. onSuccess passes the given JSON and the selected document, while onFailure only
 * signals failure.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import android.app.Activity

import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.mrtd2.CompleteCallingCompanyScanListner

import org.json.JSONObject

class CompanyScanListener(
    private val activity: Activity,
    private val jsonObject: JSONObject,
    private val viewModel: CameraXLivePreviewViewModel
) : CompleteCallingCompanyScanListner {
    override fun onFailure() {
        if (RentabexSDK.getInstance().resultListener != null) {
            val resultListener = RentabexSDK.getInstance().resultListener
            resultListener!!.onFailure()
        }
        // Finishes even when no result listener is registered, so the screen closes in both
        // callbacks.
        activity.finish()
    }

    override fun onSuccess() {
        if (RentabexSDK.getInstance().resultListener != null) {
            val resultListener = RentabexSDK.getInstance().resultListener
            resultListener!!.onResultData(jsonObject, viewModel.cameraXLiveData.selectedDoc.value)
        }
        activity.finish()
    }
}
