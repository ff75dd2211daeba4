/*
 * Handles the cropped document image once processing ends and picks the next screen.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.mrtd2.activity.WaitingForNfcActivity
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.utility.SharePreferenceUtility

class ImageProcessedListener(
    private val activity: Activity,
    private val viewModel: CameraXLivePreviewViewModel
) : CameraXLivePreviewViewModel.OnImageProcessedListener {

    override fun onImageProcessed(croppedBitmap: Bitmap?) {
        // Stored in the shared DocumentImages singleton before branching, so every path sees it; a
        // null crop is stored as is.
        DocumentImages.getInstance().scanPhoto = croppedBitmap
        // Case-insensitive match of the app name against the overify resource. A match defers
        // routing to the feature check; otherwise the saved NFC preference decides.
        if (OtherConstant.getInstance().appName.equals(
                activity.getString(R.string.overify),
                true
            )
        ) {
            viewModel.callFeatureCheck(activity)
        } else {
            when {
                // True opens WaitingForNfcActivity with the selected document and finishes this
                // screen; false opens liveness without finishing here.
                SharePreferenceUtility.getSavePreferenceData(
                    activity,
                    activity.getString(R.string.sharepreference_nfc)
                ) -> {
                    val intent = Intent(activity, WaitingForNfcActivity::class.java)
                    intent.putExtra(
                        activity.resources.getString(R.string.doc_key),
                        viewModel.cameraXLiveData.selectedDoc.value
                    )
                    activity.startActivity(intent)
                    activity.finish()
                }

                else -> {
                    viewModel.openLivenessScreen(activity)
                }
            }
        }

    }
}
