package rentabex.verify.sdk.mrtd2.resultcallback

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONException
import org.json.JSONObject
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.activity.NFCFragment
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages

/**
 * Builds the result of a verification, as uploaded to company-scans and handed to the host. Its
 * keys are those of the code that reads the same data back: the document type under doc_key; the
 * comparison screen's tabs (Scanning with the OCR result map's keys, NFC with the chip data's
 * keys as NFCFragment.nfcData holds them, Verification with the match and the AML outcome); the
 * pictures under "images" with the image-key strings, as CallCompanyScanAPI uploads them (bitmaps,
 * or URLs of cropped pages). Returns null when the result cannot be built.
 */
object Result {
    @JvmStatic
    fun setResultData(activity: Activity, isNFC: Boolean, isLiveness: Boolean, isFlowCompleted: Boolean): JSONObject? {
        val utility = Utility.getInstance()
        val documentImages = DocumentImages.getInstance()
        fun key(id: Int) = activity.getString(id)
        return try {
            val scan = JSONObject().put(key(R.string.scan_result_doctype), utility.documentType)
                .put(key(R.string.scan_result_doc_number), utility.passportNumber).put(key(R.string.scan_result_name), utility.name)
                .put(key(R.string.scan_result_nationality), utility.nationality).put(key(R.string.scan_result_country), utility.country)
                .put(key(R.string.scan_result_birth_date), utility.dateOfBirth).put(key(R.string.scan_result_expiry_date), utility.expiryDate)
                .put(key(R.string.scan_result_gender), utility.gender)
                .put(key(R.string.scan_result_mrz), listOfNotNull(utility.mrzLine1, utility.mrzLine2, utility.mrzLine3).joinToString("\n"))
            val images = JSONObject()
                .putOpt(key(R.string.beforeCropFront), utility.scannedImage?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                .putOpt(key(R.string.beforeCropBack), utility.scannedIdFrontView?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                .putOpt(key(R.string.afterCropFront), documentImages.frontCropPage)
                .putOpt(key(R.string.afterCropBack), documentImages.backCropPage)
                .putOpt(key(R.string.scanImage), documentImages.scanPhoto)
            val verification = JSONObject().put("aml", documentImages.isAMLSucess)
            val result = JSONObject().put(key(R.string.doc_key), utility.selectedDoc).put("flow_completed", isFlowCompleted)
                .put(key(R.string.scanning), scan).put(key(R.string.verification), verification)
            if (isNFC) {
                // The chip's pictures go with the images; the rest as NFCFragment.nfcData holds it
                val nfc = JSONObject()
                NFCFragment.nfcData?.let { data -> data.keys().forEach { if (data.get(it) !is Bitmap) nfc.put(it, data.get(it)) } }
                result.put(key(R.string.nfc), nfc)
                images.putOpt(key(R.string.nfcImage), documentImages.nfcPhoto ?: LivenessData.getInstance().eDocument?.personDetails?.faceImage)
                images.putOpt(key(R.string.signatureImage), LivenessData.getInstance().eDocument?.personDetails?.signature)
            }
            if (isLiveness) {
                verification.put("match_percentage", utility.matchPercentage)
                images.putOpt(key(R.string.livenessImage), utility.liveImage?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
            }
            result.put("images", images)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
