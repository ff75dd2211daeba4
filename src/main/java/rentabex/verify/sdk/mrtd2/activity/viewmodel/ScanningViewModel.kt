/*
 * Builds what the scan-result screen shows from the Utility singleton: a name line, a nationality
 * and document-number line, a label-to-value map of MRZ fields and three images. initData sets the
 * text fields and the map at once. The front scan goes through a chain: decode, write as PNG to a
 * file, upload to an auto-crop service, get back a URL, load it with Glide and post the bitmap.
 * For documents other than E-PASSPORT, the ID front view runs through the same chain into
 * backPageImage. Image LiveData therefore fill in after initData returns, or not at all if a step
 * fails.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.AutoCrop
import rentabex.verify.sdk.utility.DataUtils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class  ScanningViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Keys are localized label strings, so a second put under the same label replaces the first.
     */
    val personalHashmap = MutableLiveData<HashMap<String, String>>()
    val name = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val frontPageImage = MutableLiveData<Bitmap?>()
    val backPageImage = MutableLiveData<Bitmap?>()
    val profileImage = MutableLiveData<Bitmap?>()


    /**
     * Starting with an empty map lets the let block in initData run on the first call.
     */
    init {
        personalHashmap.value = HashMap()
    }

    /**
     * Fragment Scanning : set user data that are scanned
     */
    fun initData(context: Activity) {
        val iUtility = Utility.getInstance()
        name.value = iUtility.name
        // For example, nationality "GBR" and number "123<<<" give "GBR | 123".
        countryCode.value = iUtility.nationality + " | " + iUtility.passportNumber?.replace(
            "<",
            ""
        )

        // decodeByteArray returns null for bytes it cannot decode, and DataUtils is then tried;
        // scannedImage must be non-null.
        val frontPageScan =
            BitmapFactory.decodeByteArray(iUtility.scannedImage, 0, iUtility.scannedImage!!.size)
                ?: DataUtils.getCropImageBitmap(context, iUtility.scannedImage)

        callAutoCrop(context, frontPageScan) {
            loadImage(context, it) { img ->
                frontPageImage.value = img
            }

            // The back-page request starts only after the front crop has answered, so the shared
            // cropped.png is rewritten only after the front upload has finished.
            if (iUtility.selectedDoc != null && !iUtility.selectedDoc.equals("E-PASSPORT", ignoreCase = true))
            {
                val backPageScan = BitmapFactory.decodeByteArray(
                    iUtility.scannedIdFrontView,
                    0,
                    iUtility.scannedIdFrontView!!.size
                )
                    ?: DataUtils.getCropImageBitmap(
                        context,
                        iUtility.scannedIdFrontView
                    )
                // backUrl is empty when the crop failed, and it is still passed to Glide.
                callAutoCrop(context, backPageScan) { backUrl ->
                    loadImage(context, backUrl) {
                        backPageImage.value = it
                    }
                }
            }

        }

        // The map is changed in place and never reassigned, so observers see the new entries only
        // when they read it again.
        personalHashmap.value?.let {
            iUtility.documentType?.let { value ->
                it.put(
                    context.getString(R.string.scan_result_doctype),
                    value
                )
            }
            // The document number is always stored, as "" when absent, while the type, name,
            // nationality and country are skipped when null.
            it.put(
                context.getString(R.string.scan_result_doc_number),
                iUtility.passportNumber?.replace("<", "") ?: ""
            )
            iUtility.name?.let { value ->
                it.put(context.getString(R.string.scan_result_name), value)
            }
            iUtility.nationality?.let { value ->
                it.put(context.getString(R.string.scan_result_nationality), value)
            }
            iUtility.country?.let { value ->
                it.put(context.getString(R.string.scan_result_country), value)
            }
            it.put(
                context.getString(R.string.scan_result_birth_date),
                formatDate(iUtility.dateOfBirth)
            )
            it.put(
                context.getString(R.string.scan_result_expiry_date),
                formatDate(iUtility.expiryDate)
            )
            // "f"/"F" is shown as "Female" and "m"/"M" as "Male"; an unspecified sex shows nothing.
            it.put(
                context.getString(R.string.scan_result_gender),
                if (iUtility.gender.equals("f", ignoreCase = true)) "Female"
                else if (iUtility.gender.equals("m", ignoreCase = true)) "Male" else ""
            )
            // A null MRZ line (a passport has two) is left out.
            it.put(
                context.getString(R.string.scan_result_mrz),
                listOfNotNull(iUtility.mrzLine1, iUtility.mrzLine2, iUtility.mrzLine3).joinToString("\n")
            )
        }

        // The profile photo comes from the DocumentImages singleton and is set at once, not
        // through auto-crop.
        profileImage.value = DocumentImages.getInstance().scanPhoto

    }

    /**
     * MRZ dates such as "850312" become "12/03/1985", and "300101" becomes "01/01/2030" by the
     * two-digit-year rule of SimpleDateFormat; a null or unparseable input throws inside try, and
     * the raw value or "" is returned.
     */
    private fun formatDate(
        date: String?
    ): String {
        return try {
            val originalFormat: DateFormat = SimpleDateFormat("yyMMdd", Locale.ENGLISH)
            val targetFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val formattedDate = targetFormat.format(originalFormat.parse(date))
            requireNotNull(formattedDate)
        } catch (e: Exception) {
            date ?: ""
        }
    }

    /**
     * Uploads the bitmap to the auto-crop service and passes the cropped image URL
     * (or an empty string on failure) to the callback
     */

    private fun callAutoCrop(context: Activity, bmp: Bitmap?, callback: (String) -> Unit) {

        // The quality value is ignored for lossless PNG.
        val stream = ByteArrayOutputStream()
        bmp!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray()

        // One fixed file name in filesDir is deleted and rewritten on every call; a write error is
        // only printed, and the upload goes ahead.
        val croppedFile = File(context.filesDir, "cropped.png")
        if (croppedFile.exists()) {
            croppedFile.delete()
        }

        try {
            FileOutputStream(croppedFile).use { fos -> fos.write(byteArray) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val fileRequestBody: RequestBody =
            croppedFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The service receives the image as form field "file" with file name "cropped".
        val image: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", "cropped", fileRequestBody)
        // toMediaTypeOrNull on a valid literal is non-null, so in practice apiKey and
        // apiSecretKey are always set.
        val apiKey: RequestBody? = "text/plain".toMediaTypeOrNull()?.let {
            APIClient.autoCropApiKey().toRequestBody(
                it
            )
        }
        val apiSecretKey: RequestBody? = "text/plain".toMediaTypeOrNull()?.let {
            APIClient.autoCropApiSecretKey().toRequestBody(
                it
            )
        }
        val call: Call<AutoCrop?> = APIClient.getClient("image crop", OtherConstant.getInstance().autoCropBaseUrl)
            .create(APIInterface::class.java).callAutoCrop(apiKey, apiSecretKey, image)
        // enqueue is asynchronous, and Retrofit on Android runs these callbacks on the main
        // thread.
        call.enqueue(object : Callback<AutoCrop?> {
            override fun onResponse(
                call: Call<AutoCrop?>,
                response: Response<AutoCrop?>
            ) {
                // A non-success response has a null body, so an HTTP error and a network failure
                // both give the callback an empty string.
                val crop = response.body()
                val url = crop?.presigned_url ?: ""
                callback(url)
            }

            override fun onFailure(call: Call<AutoCrop?>, t: Throwable) {
                callback("")
            }
        })

    }

    /**
     * Using the application context ties the load to the app rather than to the activity.
     */
    private fun loadImage(context: Activity, url: String, callback: (Bitmap) -> Unit) {
        Glide.with(context.applicationContext)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The callback runs only when the load succeeds; if it fails, nothing is
                    // posted and the image LiveData stays unset.
                    callback(resource)
                }
            })
    }
}
