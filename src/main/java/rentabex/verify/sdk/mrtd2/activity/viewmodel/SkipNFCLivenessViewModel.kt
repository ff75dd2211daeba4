/*
 * Runs the steps that follow a document scan: it decides whether a face check is needed, cuts
 * faces out of the live selfie and the document photo, asks for a face match score, confirms
 * completion with the server, then builds the result JSON with location data and uploads it. Each
 * step hands off to the next through callbacks, so the chain is handleInternetConnectionData, then
 * validateFaceMatchAction, extractFacesFromPhoto, callFaceMatchApi, getImageMatchedResult,
 * validateJustCompletion and callToComparison, and finally callAMLCrop. The screen learns what to
 * do next only through the LiveData fields, which it must observe. Images and scan results are
 * read from and written to the shared Utility, DocumentImages and NFCFragment holders rather than
 * passed in.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.ByteArrayOutputStream
import java.io.IOException
import rentabex.mv.engine.FaceDetector
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.facematches.FaceMatchApi
import rentabex.verify.sdk.id_card.omn.OmanCardDG2File
import rentabex.verify.sdk.mrtd2.CallCompanyScanAPI
import rentabex.verify.sdk.mrtd2.CompleteCallingCompanyScanListner
import rentabex.verify.sdk.mrtd2.activity.AMLAutoCrop
import rentabex.verify.sdk.mrtd2.activity.ComparisionSuccessful
import rentabex.verify.sdk.mrtd2.activity.NFCFragment
import rentabex.verify.sdk.mrtd2.activity.SelectDocumentActivity
import rentabex.verify.sdk.mrtd2.activity.StartScanningActivity
import rentabex.verify.sdk.mrtd2.interfaceClass.RequestResponse
import rentabex.verify.sdk.mrtd2.resultcallback.FeatureCheckCallback
import rentabex.verify.sdk.mrtd2.resultcallback.Result
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.ValidationResponse
import rentabex.verify.sdk.utility.FeatureCheckApi
import rentabex.verify.sdk.utility.SharePreferenceUtility
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every setter assigns LiveData.value, which Android allows only on the main thread, so callbacks
 * that may arrive elsewhere post to the main looper first.
 */
class SkipNFCLivenessViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Whether the liveness and face step is on. It starts as false, so the !! read in
     * prepareResultData always finds a value.
     */
    private val mutableIsLiveness = MutableLiveData<Boolean>(false)

    private val mutableLivenessBitmap = MutableLiveData<Bitmap>(null)

    private val mutableScanBitmap = MutableLiveData<Bitmap>(null)

    private val mutableIsApiCalled = MutableLiveData<Boolean>(false)

    private val mutableFinishActivity = MutableLiveData<Boolean>(false)
    /**
     * Public and mutable, so the observing screen can also clear it. A non-null class means the
     * screen should open that activity.
     */
    val openActivity = MutableLiveData<Class<*>>(null)

    private val mutableIsInternetAvailable = MutableLiveData<Boolean>(false)

    /**
     * Raised by callToComparison when no result screen is wanted, telling the observer to gather
     * location next.
     */
    private val mutableCallLocationData = MutableLiveData<Boolean>(false)

    /**
     * Document type. It is compared with the e_passport string when the document photo is chosen,
     * and it is sent with the upload and the next scan intent.
     */
    private val mutableSelectedDoc = MutableLiveData("")
    /**
     * Holds the raw text of a face match reply that was not a number, or the error text of a
     * failed call.
     */
    private val mutableFaceMatchApiFail = MutableLiveData("")

    fun setOpenActivity(activityClass: Class<*>) {
        openActivity.value = activityClass
    }

    private fun setInternetConnection(isAvailable: Boolean) {
        mutableIsInternetAvailable.value = isAvailable
    }

    fun getHandleLocationData(): LiveData<Boolean> {
        return mutableCallLocationData
    }

    private fun setHandleLocationData(isAvailable: Boolean) {
        mutableCallLocationData.value = isAvailable
    }

    fun getInternetConnection(): LiveData<Boolean> {
        return mutableIsInternetAvailable
    }

    fun getIsApiCalled(): LiveData<Boolean> {
        return mutableIsApiCalled
    }

    fun getFaceMatchApiFail(): LiveData<String> {
        return mutableFaceMatchApiFail
    }

    private fun setIsApiCalled(apiCalled: Boolean) {
        mutableIsApiCalled.value = apiCalled
    }

    fun getLivenessBitmap(): LiveData<Bitmap> {
        return mutableLivenessBitmap
    }

    private fun setLivenessBitmap(bitmap: Bitmap?) {
        mutableLivenessBitmap.value = bitmap
    }

    fun getScanBitmap(): LiveData<Bitmap> {
        return mutableScanBitmap
    }

    private fun setScanBitmap(bitmap: Bitmap?) {
        mutableScanBitmap.value = bitmap
    }

    fun getFinishActivity(): LiveData<Boolean> {
        return mutableFinishActivity
    }

    fun requestFinishActivity() {
        mutableFinishActivity.value = true
    }

    fun getSelectedDoc(): LiveData<String> {
        return mutableSelectedDoc
    }

    fun setSelectedDoc(doc: String) {
        mutableSelectedDoc.value = doc
    }

    fun getIsLiveness(): LiveData<Boolean> {
        return mutableIsLiveness
    }

    fun setIsLiveness(liveness: Boolean) {
        mutableIsLiveness.value = liveness
    }

    /**
     * Entry point once connectivity is known. Offline, it only publishes false and stops. Online,
     * it chooses between a remote feature check, going straight to completion, or switching the
     * liveness step on.
     */
    fun handleInternetConnectionData(isInternetAvailable: Boolean) {
        setInternetConnection(isInternetAvailable)
        if (!isInternetAvailable) {
            setInternetConnection(false)
            return
        }

        // Marked before any branch, so observers know a network step has started, whichever branch
        // runs.
        setIsApiCalled(true)

        // When the app name matches the R.string.overify text, the server decides the features.
        // Otherwise the value saved by an earlier callFeatureCheck decides: false goes straight to
        // completion, and true sets the liveness flag for observers.
        if (OtherConstant.getInstance().appName.equals(getApplication<Application>().getString(R.string.overify), ignoreCase = true)) {
            callFeatureCheck()
        } else {
            if (!SharePreferenceUtility.getSavePreferenceData(
                    getApplication(),
                    getApplication<Application>().getString(R.string.sharepreference_facila_matching)
                )
            ) {

                validateJustCompletion()

            } else {
                setIsLiveness(true);
            }
        }
    }

    /**
     * Caches the server's answer in the facila_matching preference, which the non-overify branch
     * of handleInternetConnectionData reads on later runs.
     */
    private fun callFeatureCheck() {
        val featureCheckApi = FeatureCheckApi()
        featureCheckApi.callFeatureCheck(object : FeatureCheckCallback {
            override fun onFeatureCheckSuccess(features: ArrayList<String>) {
                // Either feature name alone turns the face step on, for example ["Liveness"] or
                // ["Face Match"]. A list with neither, such as [] or ["NFC"], skips to completion.
                if (features.contains("Liveness") || features.contains("Face Match")) {
                    SharePreferenceUtility.savePreferenceValue(
                        getApplication(),
                        getApplication<Application>().getString(R.string.sharepreference_facila_matching),
                        true
                    )

                    setIsLiveness(true)

                } else {
                    SharePreferenceUtility.savePreferenceValue(
                        getApplication(),
                        getApplication<Application>().getString(R.string.sharepreference_facila_matching),
                        false
                    )

                    setIsLiveness(false)
                    validateJustCompletion()

                }
            }

            override fun onFeatureCheckFailure(errorMessage: String) {
                // A failed feature check reports the failure to the result listener and ends the
                // screen.
                uploadFailure()
            }
        })
    }

    /**
     * A 200 from the face_match_action key check starts face extraction. Any other status sends
     * the user to SelectDocumentActivity. A transport failure changes no LiveData.
     */
    fun validateFaceMatchAction() {
        val apiService = APIClient.getClient(
            "validationKey",
            OtherConstant.getInstance().mainBaseUrl
        )!!.create(
            APIInterface::class.java
        )

        val faceMatchCall =
            apiService.validateKey(getApplication<Application>().resources.getString(R.string.face_match_action))
        faceMatchCall.enqueue(object : Callback<ValidationResponse?> {
            override fun onResponse(
                call: Call<ValidationResponse?>,
                response: Response<ValidationResponse?>
            ) {
                if (response.code() == 200) {
                    extractFacesFromPhoto()

                } else {

                    setOpenActivity(SelectDocumentActivity::class.java);


                }
            }

            override fun onFailure(call: Call<ValidationResponse?>, t: Throwable) {

            }
        })
    }

    /**
     * Builds two images. Full-size JPEG bytes of both photos go to the face match call, and face
     * crops go to the bitmap LiveData for display.
     */
    fun extractFacesFromPhoto() {
        // The captured live image is rotated upright before use
        val matrix = Matrix()
        // A 270° turn swaps width and height, so a 1280×720 frame becomes 720×1280.
        matrix.postRotate(270f)
        val liveImageBytes = Utility.getInstance().liveImage

        val liveImage = BitmapFactory.decodeByteArray(
            liveImageBytes,
            0,
            Utility.getInstance().liveImage?.size ?: 0
        )
        val rotatedBitmap =
            Bitmap.createBitmap(liveImage, 0, 0, liveImage.width, liveImage.height, matrix, true)
        var scanImage: Bitmap? = null
        val liveImageByte = ByteArrayOutputStream()
        // The whole rotated image, not the face crop, is compressed at quality 100 for matching.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, liveImageByte)


        // Picks the document photo. If the NFC preference is off, or skipNFC is set, the camera
        // scan photo is used. Otherwise an e-passport uses the NFC chip image, and any other
        // document uses the face image from its DG2 data.
        if (!SharePreferenceUtility.getSavePreferenceData(
                getApplication(),
                getApplication<Application>().getString(R.string.sharepreference_nfc)
            )
        ) {
            scanImage = DocumentImages.getInstance().scanPhoto
        } else {
            if (!OtherConstant.getInstance().skipNFC) {
                if (getSelectedDoc().value.equals(
                        getApplication<Application>().getString(R.string.e_passport),
                        ignoreCase = true
                    )
                ) {
                    try {
                        val scanImageBytes =
                            NFCFragment.nfcData?.get(getApplication<Application>().getString(R.string.passimage))


                        scanImage = scanImageBytes as Bitmap

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    var dgFile2: OmanCardDG2File? = null
                    try {
                        dgFile2 = OmanCardDG2File(Utility.getInstance().dgFile2)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // If DG2 parsing threw, dgFile2 stays null and scanImage stays null.
                    if (dgFile2 != null) {
                        val imageInByte: ByteArray =
                            Base64.decode(dgFile2.getTagValue(OmanCardDG2File.TAG_FACE_IMAGE), Base64.DEFAULT)
                        // The face tag holds Base64 text, which is decoded to bytes and then to a
                        // bitmap.
                        scanImage = BitmapFactory.decodeByteArray(
                            imageInByte,
                            0,
                            imageInByte.size
                        )
                    }
                }
            } else {
                scanImage = DocumentImages.getInstance().scanPhoto
            }
        }

        val liveImageInByte = liveImageByte.toByteArray()

        val scanImageByte = ByteArrayOutputStream()
        // With no document photo, nothing is written and an empty byte array is sent to the match
        // call.
        scanImage?.compress(Bitmap.CompressFormat.JPEG, 100, scanImageByte)
        val scanImageInByte = scanImageByte.toByteArray()


        val detector = FaceDetector()
        val success = detector.loadModel(getApplication<Application>().getAssets())
        // A non-zero load result is only logged. Detection below still runs on the same detector.
        if (success != 0) {
            Log.e("FaceDetector", "Failed to load model")
        }
        val liveBoxes = detector.detect(rotatedBitmap)

        // Only the first detected box is used, even when several faces are found.
        val firstLiveFace = liveBoxes.firstOrNull()
        val liveFaceImage: Bitmap? = if (firstLiveFace != null) {
            val rect = android.graphics.Rect(
                firstLiveFace.getLeft(),
                firstLiveFace.getTop(),
                firstLiveFace.getRight(),
                firstLiveFace.getBottom()
            )

            // The box is cut to the bitmap's edges, as createBitmap throws for a box that reaches
            // outside it.
            rect.intersect(0, 0, rotatedBitmap.width, rotatedBitmap.height)
            Bitmap.createBitmap(rotatedBitmap, rect.left, rect.top, rect.width(), rect.height())
        } else {
            // With no face found, the whole rotated selfie is shown.
            rotatedBitmap
        }
        // This box is not cut to the image's edges. Any exception, such as a box reaching outside
        // the bitmap, falls back to the whole document photo. If no face is found, the result is
        // null, not the photo.
        val scanFaceImage = runCatching {
            val boxes = scanImage?.let { detector.detect(it) }
            val firstBoxes = boxes?.firstOrNull()
            if (firstBoxes != null) {
                val rect = android.graphics.Rect(
                    firstBoxes.getLeft(),
                    firstBoxes.getTop(),
                    firstBoxes.getRight(),
                    firstBoxes.getBottom()
                )
                Bitmap.createBitmap(scanImage, rect.left, rect.top, rect.width(), rect.height())
            } else {
                null
            }
        }.getOrElse { scanImage }
        setScanBitmap(scanFaceImage)
        setLivenessBitmap(liveFaceImage)
        callFaceMatchApi(scanImageInByte, liveImageInByte)
    }

    /**
     * Both replies end in getImageMatchedResult, so the flow continues to completion even when
     * matching fails. In that case the score is 0 and the text goes to mutableFaceMatchApiFail.
     */
    private fun callFaceMatchApi(scanImage: ByteArray, liveImage: ByteArray) {
        val faceMatchApi = FaceMatchApi()
        faceMatchApi.matchFaces(
            getApplication(),
            scanImage,
            liveImage,
            object : RequestResponse {
                override fun successResponse(matchedValue: String) {
                    var matchPercent = 0;

                    try {
                        // For example, "87" gives 87. A reply such as "no face" throws, leaves the
                        // score at 0 and publishes the raw text.
                        matchPercent = matchedValue.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        // The callback may run off the main thread, so the LiveData update is
                        // posted to the main looper.
                        Handler(Looper.getMainLooper()).post {
                            mutableFaceMatchApiFail.value = matchedValue
                            Log.d(
                                "callFaceMatchApi",
                                "successResponse: $matchedValue"
                            )
                        }

                    }

                    Log.d("callFaceMatchApi", "successResponse: $matchPercent")
                    getImageMatchedResult(matchPercent.toString())

                }

                override fun failureResponse(error: String) {
                    Log.d("callFaceMatchApi", "successResponse: $error")
                    // A failure is scored as "0" before the error text is posted.
                    getImageMatchedResult("0")
                    Handler(Looper.getMainLooper()).post {
                        mutableFaceMatchApiFail.value = error
                    }

                }
            })
    }

    /**
     * Runs on the main looper. It stores the score, saves a small copy of the selfie for the
     * result, then asks for completion.
     */
    fun getImageMatchedResult(jsonObject: String) {
        Handler(Looper.getMainLooper()).post {
            var response = 0;
            try {
                // -1 means no match result and is reported as 0
                val parsed = jsonObject.toInt()
                // Any other number, including a negative one other than -1 or a value above 100,
                // is stored as it is. Text that is not a number becomes 0.
                if (parsed != -1) {
                    response = parsed
                }
            } catch (e: NumberFormatException) {
                response = 0
            }


            Utility.getInstance().matchPercentage = response
            var scanPhoto: Bitmap? = null
            val liveImage = Utility.getInstance().liveImage?.let {
                // The stored selfie is decoded again without the 270° turn used for matching.
                BitmapFactory.decodeByteArray(
                    it, 0, it.size
                )
            }
            scanPhoto =
                liveImage?.let {
                    // Each side is divided by 4 with integer division, so 1280×720 becomes
                    // 320×180.
                    Bitmap.createScaledBitmap(
                        it,
                        it.width / 4, it.height / 4, false
                    )
                }


            val livenessImageOriginalSize = ByteArrayOutputStream()
            scanPhoto?.compress(Bitmap.CompressFormat.JPEG, 100, livenessImageOriginalSize)
            // If there is no selfie, this stores an empty byte array.
            Utility.getInstance().livenessScannedImage = livenessImageOriginalSize.toByteArray()

            validateJustCompletion()

        }
    }


    /**
     * Reached from three places: directly when face matching is off, after a feature check that
     * disables it, and after a match score is stored. A 200 moves on to callToComparison, and any
     * other status opens SelectDocumentActivity.
     */
    fun validateJustCompletion() {
        val apiService = APIClient.getClient(
            "validationKey",
            OtherConstant.getInstance().mainBaseUrl
        )!!.create(
            APIInterface::class.java
        )

        val faceMatchCall =
            apiService.validateKey(getApplication<Application>().resources.getString(R.string.just_completion_action))
        faceMatchCall.enqueue(object : Callback<ValidationResponse?> {
            override fun onResponse(
                call: Call<ValidationResponse?>,
                response: Response<ValidationResponse?>
            ) {
                if (response.code() == 200) {

                    callToComparison()

                } else {

                    setOpenActivity(SelectDocumentActivity::class.java);

                }
            }

            override fun onFailure(call: Call<ValidationResponse?>, t: Throwable) {

            }
        })
    }


    /**
     * With needToShowResultScreen set, the comparison screen is opened. Otherwise the location
     * flag tells the observer to collect location instead.
     */
    private fun callToComparison() {
        if (OtherConstant.getInstance().needToShowResultScreen) {
            setOpenActivity(ComparisionSuccessful::class.java);

        } else setHandleLocationData(true)
    }


    /**
     * The listener is registered before AML screening and auto-crop start, so it is in place for
     * AMLAutoCrop to call. When called, it builds the result and uploads it, or reports failure if
     * no result object could be built.
     */
    fun callAMLCrop(
        activity: Activity,
        latitude: Double,
        longitude: Double,
        address: String,
        isShowStartScanning: Boolean
    ) {
        AMLAutoCrop.setListner {
            val jsonObject = prepareResultData(activity, latitude, longitude, address, isShowStartScanning)
            if (jsonObject != null) {

                uploadImages(activity, jsonObject, isShowStartScanning)

            } else {
                uploadFailure()
            }
        }
        AMLAutoCrop.callAML(
            Utility.getInstance().name,
            Utility.getInstance().dateOfBirth,
            Utility.getInstance().nationality,
            Utility.getInstance().passportNumber,
            Utility.getInstance().country
        )
        AMLAutoCrop.callAutoCropAPI(activity)
    }

    /**
     * When isShowStartScanning is true, the liveness flag is cleared before it is read below. The
     * result then reports liveness as false and the flow as not completed.
     */
    private fun prepareResultData(
        activity: Activity,
        lat: Double,
        longi: Double,
        address: String,
        isShowStartScanning: Boolean
    ): JSONObject? {

        var isFlowCompleted = true
        if (isShowStartScanning) {
            setIsLiveness(false)
            isFlowCompleted = false
        }
        // NFC counts as enabled only when the NFC preference is true and skipNFC is false.
        val isNFCEnabled: Boolean =
            if (!SharePreferenceUtility.getSavePreferenceData(
                    getApplication(),
                    getApplication<Application>().getString(R.string.sharepreference_nfc)
                )
            ) {
                false
            } else !OtherConstant.getInstance().skipNFC

        // The !! read relies on mutableIsLiveness never holding null, which holds because it
        // starts at false and setIsLiveness takes a non-null Boolean.
        val wholeObject = Result.setResultData(
            activity,
            isNFCEnabled, mutableIsLiveness.value!!, isFlowCompleted
        )
        // The coordinates and address are nested under the locationjson_title key. JSONObject.put
        // rejects NaN or infinite doubles, and that exception is only logged, so the object is
        // returned without the location block.
        val locationJsonObject = JSONObject()
        try {
            locationJsonObject.put(
                getApplication<Application>().getString(R.string.location_lat),
                lat
            )
            locationJsonObject.put(
                getApplication<Application>().getString(R.string.location_longi),
                longi
            )
            locationJsonObject.put(
                getApplication<Application>().getString(R.string.location_name),
                address
            )
            // If Result.setResultData returned null, nothing is added, and the null return sends
            // callAMLCrop to uploadFailure.
            wholeObject?.put(
                getApplication<Application>().getString(R.string.locationjson_title),
                locationJsonObject
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
        return wholeObject
    }

    /**
     * Tells the host app through the result listener, if one is registered, and then asks the
     * screen to close.
     */
    private fun uploadFailure() {
        if (RentabexSDK.getInstance().getResultListener() != null) {
            RentabexSDK.getInstance().getResultListener()!!.onFailure()
        }
        requestFinishActivity()
    }

    private fun uploadImages(
        activity: Activity,
        jsonObject: JSONObject,
        isShowStartScanning: Boolean
    ) {
        // The server flag is the inverse of isShowStartScanning: 0 while more scanning follows, 1
        // when the flow ends here.
        val isFlowCompleted = if (isShowStartScanning) 0 else 1
        val callCompanyScanAPI = CallCompanyScanAPI()
        val selectedDocValue = mutableSelectedDoc.value
        if (selectedDocValue != null) {
            callCompanyScanAPI.uploadAllImages(
                activity,
                jsonObject,
                selectedDocValue,
                isFlowCompleted,
                object : CompleteCallingCompanyScanListner {
                    override fun onFailure() {
                        if (RentabexSDK.getInstance().getResultListener() != null) {
                            RentabexSDK.getInstance().getResultListener()!!.onFailure()
                        }
                        requestFinishActivity()
                    }

                    // The result JSON and document type go to the listener. The next scanning
                    // screen opens only if a listener exists. Without one, the screen just closes.
                    override fun onSuccess() {
                        if (RentabexSDK.getInstance().getResultListener() != null) {
                            RentabexSDK.getInstance()
                                .getResultListener()!!.onResultData(
                                    jsonObject,
                                    mutableSelectedDoc.value
                                )

                            if (isShowStartScanning) {
                                openStartScanningScreen(activity)
                            } else {
                                requestFinishActivity()
                            }
                        } else {
                            requestFinishActivity()
                        }

                    }
                })
        }

    }

    /**
     * Passes the current document type under the doc_key extra, then finishes the calling activity
     * so it leaves the back stack.
     */
    private fun openStartScanningScreen(activity: Activity) {
        val intent = Intent(activity, StartScanningActivity::class.java)
        intent.putExtra(
            getApplication<Application>().getResources().getString(R.string.doc_key),
            mutableSelectedDoc.getValue()
        )

        activity.startActivity(intent)
        activity.finish()
    }
}
