package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.app.Activity
import android.content.Intent
import rentabex.verify.sdk.mrtd2.activity.SelectDocumentActivity
import rentabex.verify.sdk.networking.models.ValidationResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the NFC key validation: any status other than 200 sends the user back to document
 * selection; a network failure lets the online setup run again when the network returns.
 */
class ValidateUserCallback(
    private val activity: Activity,
    private val viewModel: WaitingForNFCViewModel
) : Callback<ValidationResponse> {
    override fun onResponse(call: Call<ValidationResponse>, response: Response<ValidationResponse>) {
        if (response.code() != 200) {
            val i = Intent(activity, SelectDocumentActivity::class.java)
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(i)
        }
    }

    override fun onFailure(call: Call<ValidationResponse>, t: Throwable) {
        viewModel._isApiCalled.value = false
    }
}
