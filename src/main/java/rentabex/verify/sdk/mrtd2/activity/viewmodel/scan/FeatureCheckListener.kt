/*
 * Routes the scan screen to its next step from the feature list that a feature check returns. The
 * when branches are tested in order, so NFC wins over liveness: for ["NFC", "Liveness"] only the
 * NFC branch runs. NFC opens WaitingForNfcActivity. Liveness or Face-Match records the preferences
 * and hands off to the view model's liveness screen. Any other list first requests permission and
 * location, and only then does the view model report the result.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import rentabex.verify.sdk.R
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.mrtd2.activity.WaitingForNfcActivity
import rentabex.verify.sdk.mrtd2.resultcallback.FeatureCheckCallback
import rentabex.verify.sdk.utility.PermissionAndLocationHelper
import rentabex.verify.sdk.utility.SharePreferenceUtility

class FeatureCheckListener(
    private val activity: Activity,
    private val viewModel: CameraXLivePreviewViewModel
) : FeatureCheckCallback {
    override fun onFeatureCheckSuccess(features: ArrayList<String>) {
        when {
            features.contains("NFC") -> {
                // This is the same preference key that ImageProcessedListener reads to choose
                // between the NFC screen and liveness.
                SharePreferenceUtility.savePreferenceValue(
                    activity,
                    activity.getString(R.string.sharepreference_nfc),
                    true
                )
                val intent = Intent(activity, WaitingForNfcActivity::class.java)
                intent.putExtra(
                    activity.resources.getString(R.string.doc_key),
                    viewModel.cameraXLiveData.selectedDoc.value
                )
                activity.startActivity(intent)
                activity.finish()
            }

            features.contains("Liveness") || features.contains("Face-Match") -> {
                // Sets NFC to false alongside facial matching to true, so both preferences
                // describe this liveness-only path.
                SharePreferenceUtility.savePreferenceValue(
                    activity.applicationContext,
                    activity.getString(R.string.sharepreference_nfc),
                    false
                )
                SharePreferenceUtility.savePreferenceValue(
                    activity.applicationContext,
                    activity.getString(R.string.sharepreference_facila_matching),
                    true
                )
                viewModel.openLivenessScreen(activity)
            }

            else -> {
                // The cast requires the host activity to be a FragmentActivity. Latitude,
                // longitude and address reach callResultCallback only once the helper invokes
                // onResult.
                PermissionAndLocationHelper.requestPermissionAndLocation(
                    activity as FragmentActivity,
                    object : PermissionAndLocationHelper.ResultCallback {
                        override fun onResult(
                            latitude: Double,
                            longitude: Double,
                            address: String
                        ) {
                            viewModel.callResultCallback(activity, latitude, longitude, address)
                        }
                    }
                )
            }
        }
    }

    /**
     * On failure the SDK's result listener gets onFailure and the screen closes.
     */
    override fun onFeatureCheckFailure(errorMessage: String) {
        RentabexSDK.instance.resultListener?.onFailure()
        activity.finish()
    }
}
