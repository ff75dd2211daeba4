/*
 * Two independent network flows share one countdown. setListner stores the listener and sets
 * pending to 2, and the AML flow and the crop flow each call done exactly once on every path,
 * success or failure. The listener therefore runs after the later of the two finishes. setListner
 * must be called before callAML and callAutoCropAPI, because a done that arrives first counts
 * against the old value. Results travel only through the DocumentImages singleton, never through
 * the listener itself.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.app.Activity
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.AutoCrop
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The two checks run before a result is uploaded: the AML search of the holder (its outcome goes
 * to DocumentImages.isAMLSucess) and the auto-crop of the scanned pages (their URLs go to
 * DocumentImages.frontCropPage and backCropPage). The listener set first runs once both are done,
 * whether they succeeded or not.
 */
object AMLAutoCrop {
    /**
     * Topics that fail the AML check; the same list is also sent to the service as the checks to
     * run.
     */
    private val CHECKS = listOf("role.oligarch", "role.pep", "role.rca", "sanction", "crime.terror", "crime")
    private var listener: (() -> Unit)? = null
    private var pending = 0

    @JvmStatic
    fun setListner(listener: () -> Unit) {
        this.listener = listener
        pending = 2
    }

    @JvmStatic
    fun callAML(name: String?, dateOfBirth: String?, nationality: String?, passportNumber: String?, country: String?) {
        // A null argument is written through the string template as the text "null" rather than
        // left out.
        val person = JSONObject().put("name", "$name").put("birthDate", "$dateOfBirth")
            .put("nationality", "$nationality").put("identifier", "$passportNumber").put("country", "$country")
        // Quotes each topic and joins them, giving the text
        // ["role.oligarch","role.pep",...,"crime"].
        val checks = CHECKS.joinToString(",", "[", "]") { JSONObject.quote(it) }
        APIClient.getClient("AML", OtherConstant.getInstance().amlBaseUrl).create(APIInterface::class.java)
            .aml("[$person]", checks).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Any exception is read as a failed check, such as a null body, JSON that
                    // cannot be parsed or a missing status key.
                    DocumentImages.getInstance().isAMLSucess = try {
                        response.isSuccessful && passes(JSONObject(response.body()!!.string()))
                    } catch (e: Exception) {
                        false
                    }
                    done()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    DocumentImages.getInstance().isAMLSucess = false
                    done()
                }
            })
    }

    /** True when the search succeeded and no hit of the first person carries a checked topic. */
    private fun passes(json: JSONObject): Boolean {
        if (!json.getBoolean("status")) return false
        val response = json.getJSONArray("response")
        // An empty response array means the search found no one, which passes.
        if (response.length() == 0) return true
        // Only the first entry is examined, which matches the single person sent in callAML.
        val hits = response.getJSONArray(0)
        // Topics are compared as whole strings, ignoring case: "Crime" fails the check, while
        // "crime;sanction" or a missing topics key (read as empty) matches nothing and passes.
        return (0 until hits.length()).none { i ->
            CHECKS.any { it.equals(hits.getJSONObject(i).optString("topics"), ignoreCase = true) }
        }
    }

    @JvmStatic
    fun callAutoCropAPI(activity: Activity) {
        // The front crop always runs; a null scannedImage just leaves frontCropPage null.
        crop(Utility.getInstance().scannedImage) { front ->
            DocumentImages.getInstance().frontCropPage = front
            val back = Utility.getInstance().scannedIdFrontView
            // With no second image the chain ends after the front crop, so done is still called
            // once for this flow.
            if (back == null) {
                done()
            } else {
                crop(back) {
                    DocumentImages.getInstance().backCropPage = it
                    done()
                }
            }
        }
    }

    /** Hands the cropped page's URL to callback, or null when there is no page or the crop fails. */
    private fun crop(image: ByteArray?, callback: (String?) -> Unit) {
        // With no image no request is made, and the callback runs at once on the calling thread.
        if (image == null) {
            callback(null)
            return
        }
        val text = "text/plain".toMediaTypeOrNull()
        val file = MultipartBody.Part.createFormData("file", "cropped", image.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        APIClient.getClient("image crop", OtherConstant.getInstance().autoCropBaseUrl).create(APIInterface::class.java)
            .callAutoCrop(APIClient.autoCropApiKey().toRequestBody(text), APIClient.autoCropApiSecretKey().toRequestBody(text), file)
            .enqueue(object : Callback<AutoCrop> {
                override fun onResponse(call: Call<AutoCrop>, response: Response<AutoCrop>) {
                    // An unsuccessful response has no body, so its URL is stored as null, the same
                    // as a network failure.
                    callback(response.body()?.presigned_url)
                }

                override fun onFailure(call: Call<AutoCrop>, t: Throwable) {
                    callback(null)
                }
            })
    }

    private fun done() {
        // The listener fires only when the count lands exactly on 0; later calls take it below 0
        // and stay silent until setListner resets it.
        pending--
        if (pending == 0) listener?.invoke()
    }
}
