/*
 * Backs a verification screen with three LiveData values. setData copies the match percentage and
 * the captured live image out of the shared Utility singleton. callAML sends the stored identity
 * fields for screening and turns the reply into a pass or fail flag. Utility must be filled in
 * before either method runs; amlStatus starts false and stays false until a reply passes.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerificationViewModel : ViewModel(){

    private val _matchingValue = MutableLiveData<Int>()
    val matchingValue: LiveData<Int> get() = _matchingValue

    private val _profileImage = MutableLiveData<Bitmap>()
    val profileImage: LiveData<Bitmap> get() = _profileImage

    /**
     * False means not passed or not yet known. Every failure path below also writes false.
     */
    private val _amlStatus = MutableLiveData(false)
    val amlStatus: LiveData<Boolean> get() = _amlStatus

    fun setData() {
        _matchingValue.value = Utility.getInstance().matchPercentage
        try {
            val imageData = Utility.getInstance().liveImage
            // A null image throws on the !! and is caught below. An image that will not decode
            // fails on the width read and is caught the same way. In both cases profileImage keeps
            // its old value.
            val tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData!!.size)
            // The captured live image is stored sideways; rotate it upright for display
            val matrix = Matrix().apply { postRotate(270f) }
            // After a 270 degree turn the sides swap, so a 640x480 frame becomes 480x640.
            val bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, matrix, true)
            _profileImage.value = bitmap
        } catch (e: Exception) {
        }
    }

    fun callAML() {
        val name = Utility.getInstance().name
        val dob = Utility.getInstance().dateOfBirth
        val nationality = Utility.getInstance().nationality
        val docNumber = Utility.getInstance().passportNumber
        val country = Utility.getInstance().country

        // quote escapes each value, so a double quote inside a name is sent as \". A null field
        // becomes the quoted text "null".
        val personData =
            "[{\"name\": " + JSONObject.quote("$name") + ", " + "\"birthDate\": " + JSONObject.quote("$dob") + ", " + "\"nationality\": " + JSONObject.quote("$nationality") + ", " + "\"identifier\": " + JSONObject.quote("$docNumber") + ", " + "\"country\": " + JSONObject.quote("$country") + "}]"
        // These six topics are the same ones tested against each returned entry below.
        val checksData =
            "[\"role.oligarch\",\"role.pep\",\"role.rca\",\"sanction\",\"crime.terror\",\"crime\"]"

        val apiInterface =
            APIClient.getClient("AML", OtherConstant.getInstance().amlBaseUrl).create(APIInterface::class.java)
        val call = apiInterface.aml(personData, checksData)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Retrofit runs these callbacks on the Android main thread by default, which
                // setting LiveData.value requires. A non-2xx reply counts as a fail.
                if (response.isSuccessful) {
                    try {
                        val jsonResponse = response.body()!!.string()
                        val jsonObject = JSONObject(jsonResponse)
                        // A missing or non-boolean status throws JSONException and falls to the
                        // catch, which also fails.
                        val status = jsonObject.getBoolean("status")
                        if (status) {
                            val responseArray = jsonObject.getJSONArray("response")
                            // An empty response array means no hits, so the check passes.
                            if (responseArray.length() > 0) {
                                // Only the first inner array is examined.
                                val innerArray = responseArray.getJSONArray(0)
                                // Any entry flagged with one of the checked risk topics fails the AML check
                                var foundMatch = false
                                for (i in 0 until innerArray.length()) {
                                    val entry = innerArray.getJSONObject(i)
                                    // optString gives "" for an entry with no topics, so that
                                    // entry never matches. The whole value is compared ignoring
                                    // case, so "ROLE.PEP" matches but "role.pep,crime" does not.
                                    val topics = entry.optString("topics")
                                    if (topics.equals("role.oligarch", ignoreCase = true) ||
                                        topics.equals("role.pep", ignoreCase = true) ||
                                        topics.equals("role.rca", ignoreCase = true) ||
                                        topics.equals("sanction", ignoreCase = true) ||
                                        topics.equals("crime.terror", ignoreCase = true) ||
                                        topics.equals("crime", ignoreCase = true)
                                    ) {
                                        foundMatch = true
                                        break
                                    }
                                }
                                // True only when no entry in the first array carries a checked
                                // topic.
                                _amlStatus.value = !foundMatch
                            } else _amlStatus.value = true
                        } else _amlStatus.value = false
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        _amlStatus.value = false
                    }
                } else _amlStatus.value = false
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // Transport errors, such as no network, count as a fail.
                _amlStatus.value = false
            }
        })
    }



}
