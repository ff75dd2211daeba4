package rentabex.verify.sdk.utility

import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.mrtd2.resultcallback.FeatureCheckCallback
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.featurecheck.FeatureCheck
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks feature-check which features the company has switched on and hands the list to the
 * callback; an error status, an empty body or a network failure goes to onFeatureCheckFailure.
 */
class FeatureCheckApi {
    fun callFeatureCheck(callback: FeatureCheckCallback) {
        val sdk = RentabexSDK.getInstance()
        APIClient.getRentabexFeatureCheckClient(sdk.baseURL, sdk.registerToken)
            .create(APIInterface::class.java)
            .callFeatureCheck(sdk.companyUUID)
            .enqueue(object : Callback<FeatureCheck> {
                override fun onResponse(call: Call<FeatureCheck>, response: Response<FeatureCheck>) {
                    val data = response.body()?.data
                    if (response.isSuccessful && data != null) {
                        callback.onFeatureCheckSuccess(data.features)
                    } else {
                        callback.onFeatureCheckFailure("feature-check failed: " + response.code())
                    }
                }

                override fun onFailure(call: Call<FeatureCheck>, t: Throwable) {
                    callback.onFeatureCheckFailure(t.toString())
                }
            })
    }
}
