package rentabex.verify.sdk.mrtd2.resultcallback

import android.app.Activity
import android.graphics.BitmapFactory
import org.json.JSONException
import org.json.JSONObject
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.activity.NFCFragment
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages

/**
 * Builds the result of a verification, as uploaded to company-scans and handed to the host: what
 * the scan read, the chip data when NFC ran, the face match when liveness ran, the AML outcome and,
 * under "images", the pictures (bitmaps, or URLs of cropped pages) under the image-key strings.
 * Returns null when the result cannot be built.
 */
object Result {
    @JvmStatic
    fun setResultData(activity: Activity, isNFC: Boolean, isLiveness: Boolean, isFlowCompleted: Boolean): JSONObject? {
        val utility = Utility.getInstance()
        val documentImages = DocumentImages.getInstance()
        return try {
            val scan = JSONObject().put("document_type", utility.documentType).put("document_number", utility.passportNumber)
                .put("name", utility.name).put("date_of_birth", utility.dateOfBirth).put("expiry_date", utility.expiryDate)
                .put("gender", utility.gender).put("nationality", utility.nationality).put("country", utility.country)
                .put("mrz", listOfNotNull(utility.mrzLine1, utility.mrzLine2, utility.mrzLine3).joinToString("\n"))
            val images = JSONObject()
                .putOpt(activity.getString(R.string.beforeCropFront), utility.scannedImage?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                .putOpt(activity.getString(R.string.beforeCropBack), utility.scannedIdFrontView?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                .putOpt(activity.getString(R.string.afterCropFront), documentImages.frontCropPage)
                .putOpt(activity.getString(R.string.afterCropBack), documentImages.backCropPage)
                .putOpt(activity.getString(R.string.scanImage), documentImages.scanPhoto)
            val result = JSONObject().put("selected_doc", utility.selectedDoc).put("flow_completed", isFlowCompleted)
                .put("scan", scan).put("aml", documentImages.isAMLSucess)
            if (isNFC) {
                result.putOpt("nfc", NFCFragment.nfcData)
                images.putOpt(activity.getString(R.string.nfcImage), documentImages.nfcPhoto ?: LivenessData.getInstance().eDocument?.personDetails?.faceImage)
                images.putOpt(activity.getString(R.string.signatureImage), LivenessData.getInstance().eDocument?.personDetails?.signature)
            }
            if (isLiveness) {
                result.put("liveness", JSONObject().put("match_percentage", utility.matchPercentage))
                images.putOpt(activity.getString(R.string.livenessImage), utility.liveImage?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
            }
            result.put("images", images)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
