/*
 * Sends a finished scan's JSON to the company-scans endpoint, first replacing any image entries
 * with uploaded URLs. uploadAllImages stores the listener, scan type and status code in fields. If
 * an "images" object exists, it launches a main-thread coroutine that turns each known image (a
 * Bitmap or a URL string) into a PNG file, uploads it on the IO dispatcher and writes the returned
 * URL back. Only then does it call callCompanyScan, whose Retrofit callback clears DocumentImages
 * and reports success or failure to the listener. The fields hold the state of the current run, so
 * a second call on the same instance overwrites them.
 */
package rentabex.verify.sdk.mrtd2

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileOutputStream
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.R
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallCompanyScanAPI {
    private lateinit var mainJSONObject: JSONObject
    /**
     * The 62-character alphabet from which generateRandomString draws each character.
     */
    private val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private lateinit var completeCallingCompanyScanListner: CompleteCallingCompanyScanListner
    /**
     * Starts at 1, is overwritten by uploadAllImages, and is sent unchanged as the status argument
     * of the scan request.
     */
    private var statusCode = 1
    private lateinit var mainImagesObject: JSONObject
    /**
     * Set from the caller, then replaced in callCompanyScan by "Passport" or "Card" before the
     * request is built.
     */
    private lateinit var scanType: String
    fun uploadAllImages(activity: Activity, jsonObject: JSONObject,scanType: String,statusCode: Int,completeCallingCompanyScanListener: CompleteCallingCompanyScanListner) {
        completeCallingCompanyScanListner = completeCallingCompanyScanListener
        this.scanType=scanType
        this.statusCode=statusCode
        mainJSONObject = jsonObject
        if (mainJSONObject.has("images")) {
            mainImagesObject = jsonObject.getJSONObject("images")
            // handleImages suspends through each upload in turn, so the scan request is sent only
            // after the whole image loop has finished.
            CoroutineScope(Dispatchers.Main).launch {
                handleImages(activity)
                mainJSONObject.put("images", mainImagesObject)
                callCompanyScan(activity, mainJSONObject,scanType)
            }
        } else {
            // With no "images" key the request goes out directly and synchronously, with no
            // coroutine.
            callCompanyScan(activity, jsonObject,scanType)
        }
    }

    // Uploads every known image found in the images object and replaces it with its uploaded URL.
    private suspend fun handleImages(activity: Activity) {
        // Both the key and the value resolve to the same string, so the entry is read and
        // overwritten under one name. That name also becomes the PNG file name.
        val images = mapOf(
            R.string.beforeCropFront to activity.getString(R.string.beforeCropFront),
            R.string.beforeCropBack to activity.getString(R.string.beforeCropBack),
            R.string.afterCropFront to activity.getString(R.string.afterCropFront),
            R.string.afterCropBack to activity.getString(R.string.afterCropBack),
            R.string.nfcImage to activity.getString(R.string.nfcImage),
            R.string.scanImage to activity.getString(R.string.scanImage),
            R.string.signatureImage to activity.getString(R.string.signatureImage),
            R.string.livenessImage to activity.getString(R.string.livenessImage)

        )

        for ((key, value) in images) {
            // Entries whose value is neither a Bitmap nor a String are left as they are.
            if (mainImagesObject.has(activity.getString(key))) {
                var image= mainImagesObject.get(activity.getString(key))
                Log.d("TAG", "handleImages: $key   $value")
                if (image is Bitmap) {
                    uploadAndReplaceImage(activity, image, value)
                } else if (image is String) {
                    loadImageAndUpload(activity, image, value)
                }
            }
        }
    }

    private suspend fun loadImageAndUpload(activity: Activity, photoUrl: String, type: String) {
        val bitmap = loadImage(activity, photoUrl)
        // If loading returns null, the entry keeps its original string value.
        bitmap?.let {
            uploadAndReplaceImage(activity, it, type)
        }
    }

    private suspend fun uploadAndReplaceImage(activity: Activity, bitmap: Bitmap, type: String) {
        val file = bitmapToFile(activity, bitmap, type)
        Log.d("TAG", "uploadAndReplaceImage: $bitmap   $type")
        val imageURL=uploadImage(activity, file)
        // Replaces the image in place with whatever string uploadImageFile returned.
        mainImagesObject.put(type,imageURL)
    }
    private fun bitmapToFile(activity: Activity, bitmap: Bitmap, filename: String): File {
        // The file sits in the app's private files directory and is named after the type, so a
        // later image of the same type overwrites it.
        val file = File(activity.filesDir, "$filename.png")
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return file
    }

    internal suspend fun uploadImage(activity: Activity, imageFile: File): String {
        return withContext(Dispatchers.IO) {
           // Runs the upload off the main thread. The caller resumes on its own dispatcher with
           // the returned string.
           uploadImageFile( imageFile,activity,this@CallCompanyScanAPI)
        }
    }

    /**
     * The snackbar stays until dismissed. Retry starts a main-thread coroutine that passes this
     * instance and the same file to showSnackbarRetry.
     */
    internal fun showSnackbarWithRetry(view: View, activity: Activity, imageFile: File) {
        Snackbar.make(view, "An error occurred", Snackbar.LENGTH_INDEFINITE)
            .setAction("Retry") {
                CoroutineScope(Dispatchers.Main).launch {
                    showSnackbarRetry(this@CallCompanyScanAPI,activity,imageFile)
                }
            }
            .show()
    }

    private suspend fun loadImage(activity: Activity, photoUrl: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            loadImageBitmap(activity,photoUrl)
        }
    }
    private fun callCompanyScan(mActivity: Activity, requestString: JSONObject,scanTypeDocument:String) {
        // The default is a fresh 50-character code. A non-empty QR code value held by the SDK
        // takes its place and is then cleared, so it is used for only one scan.
        var scanUniqueCode=generateRandomString(50)
        if (RentabexSDK.instance.getQRCodeValue()!=""){
            scanUniqueCode=RentabexSDK.instance.getQRCodeValue()
            RentabexSDK.instance.setQRCodeValue("")
        }
        // The comparison ignores case. Any scan type other than the e-passport string is sent as
        // "Card".
        scanType=if (scanTypeDocument.equals(mActivity.getString( R.string.e_passport),true)){
            "Passport"
        }else
            "Card"

        var API: APIInterface = APIClient.getClient(mActivity, RentabexSDK.instance.baseURL,RentabexSDK.instance.registerToken).create(APIInterface::class.java)
        var call: Call<ResponseBody> = API.callCompanyScans(scanType,RentabexSDK.instance.companyUUID,requestString.toString(),statusCode,scanUniqueCode,getCurrentFormattedDateTime())
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // Cleanup runs on every HTTP response, successful or not. If it or onSuccess
                    // throws, the catch reports onFailure instead, so onFailure can follow
                    // onSuccess.
                    DocumentImages.getInstance().cleanup()
                    if (response.isSuccessful) {
                        completeCallingCompanyScanListner.onSuccess()
                    } else {
                        completeCallingCompanyScanListner.onFailure()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    completeCallingCompanyScanListner.onFailure()
                }
            }

            // Called on transport errors only. DocumentImages is not cleaned up on this path.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                completeCallingCompanyScanListner.onFailure()
            }
        })
    }

    private fun getCurrentFormattedDateTime(): String {
        val calendar = Calendar.getInstance()
        val date = calendar.time
        // Formats the device's local time with no zone offset. Locale.ENGLISH keeps the digits
        // ASCII.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        return sdf.format(date)
    }

    /**
     * Each position is drawn independently and uniformly from the alphabet with SecureRandom. A
     * length of 0 returns an empty string.
     */
    fun generateRandomString(length: Int): String {
        val random = SecureRandom()
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            val randomIndex = random.nextInt(CHARACTERS.length)
            val randomChar = CHARACTERS[randomIndex]
            sb.append(randomChar)
        }
        return sb.toString()
    }


}
