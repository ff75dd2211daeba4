/*
 * Holds the SDK's configuration in one process-wide instance and starts the ID-card or passport
 * scanning flows. init stores the SDK token, company UUID, base URL and e-mail, clears
 * registerToken and qrCode, and then asynchronously requests the register token; the caller's
 * SDKIntListener learns the outcome through onInitSuccess or onInitFail. The scan entry points act
 * only once registerToken is non-empty: they record the chosen document in Utility and open either
 * the instruction screen or the camera preview, depending on a saved preference. init must run
 * before the accessors, because reading an unassigned lateinit field throws
 * UninitializedPropertyAccessException.
 */
package rentabex.verify.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import rentabex.verify.sdk.mrtd2.activity.CameraXLivePreviewActivity
import rentabex.verify.sdk.mrtd2.activity.InstructionScreenActivity
import rentabex.verify.sdk.mrtd2.locale.LocaleUtil
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.mrtd2.resultcallback.ResultListener
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.utility.SharePreferenceUtility
import rentabex.verify.sdk.utils.Loggers
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class RentabexSDK private constructor() {
    private val logger = Loggers.withTag(this::class.java.simpleName)

    private lateinit var baseUrl: String
    /**
     * The explicit JvmName keeps this generated getter from clashing on the JVM with the
     * getBaseURL() function declared below. The same applies to companyUUID, registerToken and
     * resultListener.
     */
    @get:JvmName("baseURL") val baseURL: String get() = baseUrl
    @get:JvmName("companyUUID") lateinit var companyUUID: String
        private set
    private lateinit var sdkToken:String
    /**
     * An empty string means not yet registered. Only a successful token response assigns a
     * non-empty value.
     */
    @get:JvmName("registerToken") lateinit var registerToken: String
        private set
    private lateinit var email:String
    @get:JvmName("resultListener") var resultListener: ResultListener? = null
        private set
    private lateinit var sdkInitListner:SDKIntListener

    private lateinit var qrCode:String

    /**
     * Calling init again resets registerToken to empty, so scans stay blocked until the new token
     * request succeeds.
     */
    public fun init(sdkToken:String,
                    companyUUID:String,
                    mainBaseUrl: String,
                    email: String,
                    sdkInitListner: SDKIntListener
    ) {
        this.baseUrl = mainBaseUrl
        this.companyUUID = companyUUID
        this.sdkToken = sdkToken
        this.email = email
        this.registerToken=""
        this.qrCode=""

        this.sdkInitListner=sdkInitListner
        callGetEmployeeTokenAPI()
    }

    // Fetches the register token for the configured e-mail; documentScan/passportScan do nothing until it is set
    private fun callGetEmployeeTokenAPI(){
        // The client is built from the singleton's baseUrl and sdkToken. That is this same object,
        // because the private constructor is only reached through getInstance.
        val api = APIClient.getEmployeeTkenClient(RentabexSDK.getInstance().baseUrl, RentabexSDK.getInstance().sdkToken)
            .create(APIInterface::class.java)
        val email = RentabexSDK.getInstance().email

            api.callGetEmployeeToken(email)
            .enqueue(object: Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        if (response.isSuccessful){
                            logger.log("successfully initialize ")
                            // A null body makes the !! throw. The catch below then sees an empty
                            // registerToken and reports onInitFail.
                            val jsonObject = JSONObject(response.body()!!.string())
                                val jsonDataObject =jsonObject.getJSONObject("data")

                            registerToken = jsonDataObject.getString("token")

                                // Success is reported before is_dealer and
                                // allowed_feature_management are read. If either key is missing,
                                // the exception is only logged and needToShowSettingScreen is left
                                // untouched.
                                sdkInitListner.onInitSuccess()
                            val is_dealer=jsonDataObject.getBoolean("is_dealer")
                            val allowed_feature_management=jsonDataObject.getBoolean("allowed_feature_management")


                            Log.d("TAG", "onResponse: "+is_dealer+"   "+allowed_feature_management)

                            // The setting screen is enabled only when both flags are true. For
                            // example, is_dealer=true with allowed_feature_management=false leaves
                            // the flag as it was.
                            if (is_dealer && allowed_feature_management){
                                OtherConstant.getInstance().needToShowSettingScreen = true

                            }
                        }else{
                            logger.log("failed initialize ")
                            sdkInitListner.onInitFail()
                        }
                    }catch (exception:Exception){
                        logger.log("exception "+exception)
                        // A body without data or token, or not JSON, fails the init; an error after
                        // the token was taken (and success reported) does not.
                        if (registerToken.isEmpty()) sdkInitListner.onInitFail()
                    }


                }

                // This is reached when the request could not complete, for example on a network
                // error. registerToken stays empty, so scans remain disabled.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Log.d("TAG", "onFailure: "+t)
                    logger.log("initialization failed "+t)

                    sdkInitListner.onInitFail()
                }

            })
    }

    /**
     * init overwrites this with an empty string, so set the QR value after calling init.
     */
    public fun setQRCodeValue(qrCode:String){
        this.qrCode=qrCode
    }

    public fun getQRCodeValue():String{
        return qrCode
    }

    /**
     * Passing null clears the listener.
     */
    public fun setResultListener(listener:ResultListener?){
        this.resultListener = listener
    }

    public fun getResultListener(): ResultListener? {
        return resultListener
    }

    public fun getBaseURL(): String {
        return baseUrl
    }

    public fun getCompanyUUID(): String {
        return companyUUID
    }

    public fun documentScan(activity: Activity) {
        // With no register token the call returns silently, and the caller gets no callback.
        if (registerToken.length!=0){
            // Here cleanup runs only when a token exists, whereas passportScan calls it before
            // checking the token.
            Utility.getInstance()
                .cleanup()
            Utility.getInstance().selectedDoc = activity.getString(R.string.id_card)
            Log.d("TAG", "setResultData: " + Utility.getInstance().selectedDoc)
            // When the saved preference is true the instruction screen opens first; otherwise the
            // camera preview opens directly with the document type as the extra.
            if (isShowInstruction(activity)) {
                val firstIntent = Intent(activity, InstructionScreenActivity::class.java)
                firstIntent.putExtra(
                    activity.resources.getString(R.string.doc_key),
                    activity.resources.getString(R.string.doc_key)
                )
                activity.startActivity(firstIntent)
            } else {
                val firstIntent = Intent(activity, CameraXLivePreviewActivity::class.java)
                firstIntent.putExtra(
                    activity.resources.getString(R.string.doc_key),
                    activity.getString(R.string.id_card)
                )
                activity.startActivity(firstIntent)
            }
        }
    }

    public fun passportScan(activity: Activity) {
        // Shared Utility state is cleared even when the token check below then stops the scan.
        Utility.getInstance()
            .cleanup()
        if (registerToken.length!=0){
            Utility.getInstance().selectedDoc = activity.getString(R.string.e_passport)

            if (isShowInstruction(activity)) {
                val firstIntent = Intent(activity, InstructionScreenActivity::class.java)
                firstIntent.putExtra(
                    activity.resources.getString(R.string.doc_key),
                    activity.resources.getString(R.string.doc_key)
                )
                activity.startActivity(firstIntent)
            } else {
                val firstIntent = Intent(activity, CameraXLivePreviewActivity::class.java)
                firstIntent.putExtra(
                    activity.resources.getString(R.string.doc_key),
                    activity.getString(R.string.e_passport)
                )
                activity.startActivity(firstIntent)
            }
        }
    }

    fun isShowInstruction(context: Context): Boolean {

        // This reads the same preference key that setShowInstruction writes.
        return SharePreferenceUtility.getSavePreferenceData(context,
            context.getString(R.string.sharepreference_verification_step)
        )
    }

    public fun getRegisterToken():String {
        return registerToken
    }


    public fun setShowInstruction(context: Context, showInstruction: Boolean) {
        SharePreferenceUtility.savePreferenceValue(
            context,
            context.getString(R.string.sharepreference_verification_step),
            showInstruction
        )
    }

    /**
     * The locale is persisted first so that later getLocale calls return it, and then it is
     * applied to the given activity.
     */
    fun updateLocale(activity: Activity, locale: String) {
        val storage = Storage(activity)
        storage.preferredLocale = locale
        LocaleUtil.applyLocalizedContext(activity, locale)
    }

    fun getLocale(activity: Activity): String {
        val storage = Storage(activity)
        return storage.preferredLocale
    }

    companion object {

        /**
         * Volatile makes a newly assigned instance visible to other threads before they take the
         * lock.
         */
        @Volatile
        private var sdkInstance: RentabexSDK? = null

        @get:JvmName("instance")
        val instance: RentabexSDK get() = getInstance()

        @JvmStatic
        fun getInstance(): RentabexSDK {
            // This is double-checked locking: the lock is taken only while sdkInstance is null,
            // and the second check inside it stops two racing threads from each creating an
            // instance.
            return sdkInstance ?: synchronized(this) {
                sdkInstance ?: RentabexSDK().also { sdkInstance = it }
            }
        }
    }
}
