/*
 * Retrofit callback for a liveness validation request; it picks the next screen from the HTTP
 * status of the response.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import android.app.Activity
import android.content.Intent

import rentabex.verify.sdk.R
import rentabex.verify.sdk.mrtd2.activity.SelectDocumentActivity
import rentabex.verify.sdk.mrtd2.activity.SkipNFCLivenessActivity
import rentabex.verify.sdk.networking.models.ValidationResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LivenessValidationCallback(
    private val activity: Activity,
    private val viewModel: CameraXLivePreviewViewModel
) : Callback<ValidationResponse> {
    override fun onResponse(call: Call<ValidationResponse>, response: Response<ValidationResponse>) {
        // Only exactly 200 counts as success; any other status, even 201 or 204, restarts at
        // SelectDocumentActivity.
        if (response.code() != 200) {
            val i = Intent(activity, SelectDocumentActivity::class.java)
            // CLEAR_TASK with NEW_TASK clears the whole current task, so this screen is removed
            // without finish() and Back does not return to it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(i)
        } else {
            val intent = Intent(activity, SkipNFCLivenessActivity::class.java)
            intent.putExtra(
                activity.resources.getString(R.string.doc_key),
                viewModel.cameraXLiveData.selectedDoc.value
            )
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun onFailure(call: Call<ValidationResponse>, t: Throwable) {
    }
}
