/*
 * Receives the result of a Retrofit feature-check call and only writes it to the debug log. On a
 * successful response it reads the all-features flag and the feature list from the body's data and
 * logs them. On a transport failure it logs the throwable. Nothing is stored or passed on.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.util.Log
import rentabex.verify.sdk.networking.models.nashidfeaturecheck.RentabexFeatureCheck
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ManageFeatureCallback : Callback<RentabexFeatureCheck> {
    override fun onResponse(call: Call<RentabexFeatureCheck>, response: Response<RentabexFeatureCheck>) {
        // trimIndent strips the shared leading spaces and the blank first and last lines, so the
        // status and body print flush left.
        Log.d(
            "TAG", ("\n" +
                    "                            callRentabexFeatureCheckAPIopenScanDocumentScreen onResponse: " + response.isSuccessful + "\n" +
                    "                            " + response.body() + "\n" +
                    "                            ").trimIndent()
        )

        try {
            // Error status codes skip the body read entirely, and any exception raised while
            // reading it is swallowed by the catch below.
            if (response.isSuccessful) {
                val featureCheckResponse = response.body()!!
                val isEnableAllfeature = featureCheckResponse.data.allFeatures
                val emailFeature = featureCheckResponse.data.features

                Log.d("TAG", "onResponse:managefeature $emailFeature\n$isEnableAllfeature")
            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<RentabexFeatureCheck>, t: Throwable) {
        Log.d("TAG", "openScanDocumentScreen onFailure: $t")
    }
}
