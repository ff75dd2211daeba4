package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.app.Activity
import android.content.Intent
import rentabex.verify.sdk.R
import rentabex.verify.sdk.mrtd2.activity.SelectDocumentActivity
import rentabex.verify.sdk.mrtd2.activity.SkipNFCLivenessActivity
import rentabex.verify.sdk.networking.models.ValidationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the liveness key validation after the NFC step, as LivenessValidationCallback does
 * after the scan: 200 opens liveness with the selected document, any other status sends the user
 * back to document selection, and a network failure does nothing.
 */
class ValidateLivenessUserCallback(
    private val activity: Activity,
    private val viewModel: WaitingForNFCViewModel
) : Callback<ValidationResponse> {
    override fun onResponse(call: Call<ValidationResponse>, response: Response<ValidationResponse>) {
        if (response.code() != 200) {
            val i = Intent(activity, SelectDocumentActivity::class.java)
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(i)
        } else {
            val intent = Intent(activity, SkipNFCLivenessActivity::class.java)
            intent.putExtra(activity.resources.getString(R.string.doc_key), viewModel.selectedDoc.value)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    override fun onFailure(call: Call<ValidationResponse>, t: Throwable) {
    }
}
