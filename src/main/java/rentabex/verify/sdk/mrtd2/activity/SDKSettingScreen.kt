/*
 * Runs an SDK settings screen where the user picks one of four verification flows, built from
 * scan, NFC, liveness and face match. On creation it checks for a rooted device; if rooted it only
 * shows a dialog, otherwise it sizes the views, fetches the enabled features from the server and
 * wires the option clicks. Every successful server reply, from the initial fetch or from a
 * selection change, goes through determineFeature. It marks one radio button, records
 * lastSelectedFeature and stores NFC and facial-matching flags in shared preferences. onAvailable
 * repeats the initial fetch until one has succeeded.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException

import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.R
import rentabex.verify.sdk.databinding.ActivitySdkSettingBinding
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.nashidfeaturecheck.RentabexFeatureCheck
import rentabex.verify.sdk.utility.SharePreferenceUtility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SDKSettingScreen : BaseActivity() {
    private lateinit var binding: ActivitySdkSettingBinding
    /**
     * Comma-joined feature label such as "Scan,NFC", in the same format as the strings initClick
     * sends, so handleClickofSelection can compare them. It is lateinit: setLayoutAndTextSize sets
     * it to "" before any click can read it, and determineFeature overwrites it.
     */
    private lateinit var lastSelectedFeature: String

    override fun onAvailable() {
        Log.d("SDKSetting", "onAvailable: ")
        runOnUiThread {
            // isApiCalled only becomes true after a successful feature-check response, so this
            // retries after earlier failures or skipped calls. Selection changes do not set it.
            if (!isApiCalled)
                callRentabexFeatureCheckAPI()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySdkSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root check runs before any layout or network work. On a rooted device the layout,
        // fetch and click setup are all skipped, so lastSelectedFeature stays uninitialised.
        RootedCheck.instance.setFlag(this)
        if (RootedCheck.instance.isRootedDevice(applicationContext)) {
            RootedCheck.instance.showRootedDeviceDialog(
                this,
                getString(R.string.root_dialog),
                getString(R.string.root_desc),
                getString(R.string.root_btn)
            )
        } else {
            // Order matters: setLayoutAndTextSize initialises lastSelectedFeature before initClick
            // lets a click read it.
            setLayoutAndTextSize()
            callRentabexFeatureCheckAPI()
            initClick()
        }
    }

    /**
     * Clears all four radio buttons so that the caller can switch exactly one back on.
     */
    private fun deSelectAll() {
        binding.imgScan.setImageResource(R.drawable.radio_off)
        binding.imgScanNfc.setImageResource(R.drawable.radio_off)
        binding.imgScanLiveness.setImageResource(R.drawable.radio_off)
        binding.imgScanNfcLiveness.setImageResource(R.drawable.radio_off)
    }

    /**
     * Guards onAvailable against refetching once a feature-check response has succeeded; set in
     * onResponse before the body is parsed.
     */
    private var isApiCalled = false

    /**
     * Picks the richest flow the server reports and syncs the radio buttons and stored flags to
     * it. Order and extra entries in features are ignored. If the list lacks "Scan", or is empty,
     * nothing matches and neither the UI nor the preferences change.
     */
    fun determineFeature(features: List<String>) {
        // Ordered from most to fewest features, so the first containsAll hit is the largest
        // supported set. For example, ["NFC","Scan","Face-Match"] fails the first two entries and
        // matches [SCAN, NFC, FACEMATCH].
        val combinations = listOf(
            listOf(SCAN, NFC, LIVENESS, FACEMATCH),
            listOf(SCAN, NFC, LIVENESS),
            listOf(SCAN, NFC, FACEMATCH),
            listOf(SCAN, NFC),
            listOf(SCAN, LIVENESS, FACEMATCH),
            listOf(SCAN, LIVENESS),
            listOf(SCAN, FACEMATCH),
            listOf(SCAN)
        )

        // Pair is (NFC flag, facial-matching flag). NFC is true whenever NFC is in the
        // combination, and facial matching is true when liveness or face match is. For example,
        // [SCAN, LIVENESS] gives (false, true).
        val preferences = mapOf(
            listOf(SCAN, NFC, LIVENESS, FACEMATCH) to Pair(true, true),
            listOf(SCAN, NFC, LIVENESS) to Pair(true, true),
            listOf(SCAN, NFC, FACEMATCH) to Pair(true, true),
            listOf(SCAN, NFC) to Pair(true, false),
            listOf(SCAN, LIVENESS, FACEMATCH) to Pair(false, true),
            listOf(SCAN, LIVENESS) to Pair(false, true),
            listOf(SCAN, FACEMATCH) to Pair(false, true),
            listOf(SCAN) to Pair(false, false)
        )

        // Only four radio buttons exist, so several combinations share one. For example, both
        // [SCAN, NFC, FACEMATCH] and the full set light imgScanNfcLiveness.
        val imageResources = mapOf(
            listOf(SCAN, NFC, LIVENESS, FACEMATCH) to binding.imgScanNfcLiveness,
            listOf(SCAN, NFC, LIVENESS) to binding.imgScanNfcLiveness,
            listOf(SCAN, NFC, FACEMATCH) to binding.imgScanNfcLiveness,
            listOf(SCAN, NFC) to binding.imgScanNfc,
            listOf(SCAN, LIVENESS, FACEMATCH) to binding.imgScanLiveness,
            listOf(SCAN, LIVENESS) to binding.imgScanLiveness,
            listOf(SCAN, FACEMATCH) to binding.imgScanLiveness,
            listOf(SCAN) to binding.imgScan
        )

        // Only "Scan", "Scan,NFC", "Scan,Liveness,Face-Match" and "Scan,NFC,Liveness,Face-Match"
        // equal a string sent by initClick. For the other labels, such as "Scan,Liveness",
        // handleClickofSelection's equality check never matches any click.
        val selectedFeature = mapOf(
            listOf(SCAN, NFC, LIVENESS, FACEMATCH) to "Scan,NFC,Liveness,Face-Match",
            listOf(SCAN, NFC, LIVENESS) to "Scan,NFC,Liveness",
            listOf(SCAN, NFC, FACEMATCH) to "Scan,NFC,Face-Match",
            listOf(SCAN, NFC) to "Scan,NFC",
            listOf(SCAN, LIVENESS, FACEMATCH) to "Scan,Liveness,Face-Match",
            listOf(SCAN, LIVENESS) to "Scan,Liveness",
            listOf(SCAN, FACEMATCH) to "Scan,Face-Match",
            listOf(SCAN) to "Scan",
        )
        // The first combination fully contained in the features wins
        for (combination in combinations) {
            Log.d(
                "TAG",
                "determineFeature: " + combination + "  " + features
            )
            // containsAll compares exact, case-sensitive strings, so the server values must equal
            // the companion constants.
            if (features.containsAll(combination)) {
                deSelectAll()
                imageResources[combination]?.setImageResource(R.drawable.radio_on)
                // Every combination has an entry here, so toString yields the label itself.
                lastSelectedFeature = selectedFeature[combination].toString()
                // The fallback is never reached, because preferences has a key for every
                // combination.
                val (isNfc, isFacialMatching) = preferences[combination] ?: Pair(
                    false,
                    false
                )
                // Both flags are written on every match, so values from a previous selection are
                // always overwritten.
                SharePreferenceUtility.savePreferenceValue(
                    applicationContext,
                    getString(R.string.sharepreference_nfc),
                    isNfc
                )
                SharePreferenceUtility.savePreferenceValue(
                    applicationContext,
                    getString(R.string.sharepreference_facila_matching),
                    isFacialMatching
                )
                // Stops at the first, largest match so smaller combinations cannot overwrite the
                // choice.
                return
            }
        }
    }

    /**
     * Loads the features currently enabled for RentabexSDK.instance.companyUUID and applies them
     * through determineFeature. Without internet it only shows a dialog, and the second argument
     * tells that dialog whether the activity is still alive. An empty base URL or register token
     * hides the loader and sends nothing.
     */
    private fun callRentabexFeatureCheckAPI() {
        if (!isInternetAvailable) {
            ErrorUtility.instance.showNoInternetDialog(
                this,
                !isFinishing && !isDestroyed
            )
        } else {
            binding.lytLoading.visibility = View.VISIBLE
            Log.d(
                "TAG",
                "callRentabexFeatureCheckAPI: " + RentabexSDK.instance.baseURL
            )
            // Comparing with "" using ignoreCase is simply an emptiness check on either value.
            if (RentabexSDK.instance.baseURL.equals(
                    "",
                    ignoreCase = true
                ) || RentabexSDK.instance.registerToken.equals(
                    "",
                    ignoreCase = true
                )
            ) {
                binding.lytLoading.visibility = View.GONE
            } else {
                val apiService: APIInterface =
                    APIClient.getRentabexFeatureCheckClient(
                        RentabexSDK.instance.baseURL,
                        RentabexSDK.instance.registerToken
                    ).create(
                        APIInterface::class.java
                    )
                val call: Call<RentabexFeatureCheck?>? =
                    apiService.callRentabexFeatureCheck(RentabexSDK.instance.companyUUID)
                // The request runs asynchronously; the loader shown above is hidden in both
                // callbacks.
                call!!.enqueue(object : Callback<RentabexFeatureCheck?> {
                    override fun onResponse(
                        call: Call<RentabexFeatureCheck?>,
                        response: Response<RentabexFeatureCheck?>
                    ) {
                        Log.d(
                            "TAG", """
                                    openScanDocumentScreen onResponse: ${response.isSuccessful}
                                    ${response.body()}
                                    """.trimIndent()
                        )
                        // A null body or missing data throws here and is swallowed, but
                        // isApiCalled was already set, so onAvailable will not retry.
                        try {
                            if (response.isSuccessful) {
                                isApiCalled = true
                                val featureCheck = response.body()!!
                                val allFeature = featureCheck.data.allFeatures
                                val features = featureCheck.data.features
                                Log.d(
                                    "TAG",
                                    "onResponse:featurecheck $features\n$allFeature"
                                )
                                determineFeature(
                                    features
                                )
                            }
                        } catch (ignored: Exception) {
                        }
                        // Runs after the try, so the loader hides even on an unsuccessful status
                        // or a parse error.
                        binding.lytLoading.visibility = View.GONE
                    }

                    override fun onFailure(
                        call: Call<RentabexFeatureCheck?>,
                        t: Throwable
                    ) {
                        // Failure leaves isApiCalled false, so a later onAvailable call can retry.
                        binding.lytLoading.visibility = View.GONE
                        Log.d("TAG", "openScanDocumentScreen onFailure: $t")
                    }
                })
            }
        }
    }

    /**
     * Holds the latest manage-feature request so a new selection can cancel the one still in
     * flight. Only one is outstanding at a time; it is null once its reply has come.
     */
    private var currentCall: Call<RentabexFeatureCheck?>? = null
    /**
     * Sends the chosen comma-joined feature string to the server and re-applies the features the
     * server returns. Unlike the initial fetch, a missing base URL or token closes the screen.
     */
    private fun callManageFeatureAPI(features: String) {
        Log.d(
            "TAG",
            "callRentabexFeatureCheckAPI: " + RentabexSDK.instance.baseURL
        )
        if (RentabexSDK.instance.baseURL.equals(
                "",
                ignoreCase = true
            ) || RentabexSDK.instance.registerToken.equals(
                "",
                ignoreCase = true
            )
        ) {
            binding.lytLoading.visibility = View.GONE
            finish()
        } else {
            // Cancelling the previous request means rapid clicks only apply the last reply, not
            // whichever one arrives last.
            if (currentCall != null) currentCall!!.cancel()
            val apiService: APIInterface =
                APIClient.getRentabexFeatureCheckClient(
                    RentabexSDK.instance.baseURL,
                    RentabexSDK.instance.registerToken
                ).create(
                    APIInterface::class.java
                )
            currentCall =
                apiService.callManageFeature(features, RentabexSDK.instance.companyUUID)
            currentCall?.enqueue(object : Callback<RentabexFeatureCheck?> {
                override fun onResponse(
                    call: Call<RentabexFeatureCheck?>,
                    response: Response<RentabexFeatureCheck?>
                ) {
                    Log.d(
                        "TAG", "                                    openScanDocumentScreen onResponse: " + response.isSuccessful + "\n" +
                                "                                    " + response.body() + "\n" +
                                "                                    "
                    )
                    try {
                        if (response.isSuccessful) {
                            val featureCheck = response.body()!!
                            val allFeature = featureCheck.data.allFeatures
                            val features = featureCheck.data.features
                            Log.d(
                                "TAG",
                                "onResponse:featurecheck $features\n$allFeature"
                            )
                            // The UI is rebuilt from the server's reply, not the click. If the
                            // server returns a different set, the radio moves to match it and the
                            // stored flags follow it.
                            determineFeature(features)

                        } else onFailure(call, Throwable("manage-feature: " + response.code()))
                    } catch (ignored: Exception) {
                    }
                    if (call == currentCall) currentCall = null
                    binding.lytLoading.visibility = View.GONE
                }

                // A failed request puts the radio and the stored flags back to lastSelectedFeature,
                // the server's selection, and says so. A request cancelled by a newer selection is
                // no longer currentCall and changes nothing.
                override fun onFailure(
                    call: Call<RentabexFeatureCheck?>,
                    t: Throwable
                ) {
                    if (call == currentCall) {
                        currentCall = null
                        deSelectAll()
                        determineFeature(lastSelectedFeature.split(","))
                        Toast.makeText(this@SDKSettingScreen, R.string.some_thing_went_wrong, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Each option sends a comma-joined string built from the companion constants. The liveness
     * option always sends liveness and face match together.
     */
    private fun initClick() {
        binding.lytHeaderMain.imgBack.setOnClickListener { view: View? -> finish() }
        binding.lytScan.setOnClickListener { view: View? ->
            handleClickofSelection(
                SCAN,
                binding.imgScan
            )
        }
        binding.lytScanNfc.setOnClickListener { view: View? ->
            handleClickofSelection(
                "$SCAN,$NFC",
                binding.imgScanNfc
            )
        }
        binding.lytScanLiveness.setOnClickListener { view: View? ->
            handleClickofSelection(
                "$SCAN,$LIVENESS,$FACEMATCH",
                binding.imgScanLiveness
            )
        }
        binding.lytScanNfcLiveness.setOnClickListener { view: View? ->
            handleClickofSelection(
                "$SCAN,$NFC,$LIVENESS,$FACEMATCH",
                binding.imgScanNfcLiveness
            )
        }
    }

    /**
     * Switches the radio to the tapped option and asks the server to apply it, unless it is
     * already the recorded selection and no other request is pending. For example, after
     * determineFeature records "Scan,NFC", tapping Scan+NFC returns early, while tapping Scan sends
     * "Scan"; tapping Scan+NFC again before that reply sends "Scan,NFC", cancelling "Scan".
     */
    private fun handleClickofSelection(
        selectedOption: String,
        imageview: ImageView
    ) {
        val prevSelectedFeature = lastSelectedFeature
        Log.d(
            "TAG", "handleClickofSelection: " + selectedOption + "   " + prevSelectedFeature
        )
        if (lastSelectedFeature == selectedOption && currentCall == null) {
            return
        }
        // The radio changes before the server replies; determineFeature may move it again when the
        // response arrives.
        deSelectAll()
        imageview.setImageResource(R.drawable.radio_on)
        callManageFeatureAPI(selectedOption)
    }

    /**
     * Scales header, text, padding and icon sizes through TextSizeConverter from fixed design
     * values, and starts the loader animation. It also initialises lastSelectedFeature, so it must
     * run before initClick.
     */
    private fun setLayoutAndTextSize() {
        lastSelectedFeature = ""
        val textSizeConverter = TextSizeConverter(applicationContext)
        textSizeConverter.changeStatusBarColor(this)
        var layoutParams = binding.lytHeaderMain.imgBack.layoutParams
        layoutParams.width = textSizeConverter.getWidth(24)
        layoutParams.height = textSizeConverter.getHeight(24)
        binding.lytHeaderMain.imgBack.layoutParams = layoutParams
        // Under an Arabic locale the back arrow is rotated 180 degrees to point the other way.
        if (storage.preferredLocale.equals("ar", ignoreCase = true))
            binding.lytHeaderMain.imgBack.rotation = 180f
        layoutParams = textSizeConverter.getLinearLayoutParam()
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(4), 0, 0)
        binding.lytHeaderMain.lytHeaderMain.layoutParams = layoutParams
        binding.lytHeaderMain.txtHelp.text = getString(R.string.sdk_setting_header)

        binding.lytHeaderMain.txtHelp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(17)
        )
        binding.txtSelectVerification.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(32)
        )
        var padding = textSizeConverter.getPaddingORMarginValue(16)
        binding.lytSettingMain.setPadding(padding, padding, padding, padding)
        padding = textSizeConverter.getPaddingORMarginValue(24)
        binding.txtSelectVerification.setPadding(0, padding, 0, padding)
        layoutParams = textSizeConverter.getLinearLayoutParam()
        layoutParams.setMargins(0, 0, 0, 0)
        binding.lytScan.layoutParams = layoutParams
        layoutParams = textSizeConverter.getLinearLayoutParam()
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(16), 0, 0)
        binding.lytScanNfc.layoutParams = layoutParams
        layoutParams = textSizeConverter.getLinearLayoutParam()
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(16), 0, 0)
        binding.lytScanLiveness.layoutParams = layoutParams
        layoutParams = textSizeConverter.getLinearLayoutParam()
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(16), 0, 0)
        binding.lytScanNfcLiveness.layoutParams = layoutParams
        binding.txtScan.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        binding.txtScanNfc.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        binding.txtScanLiveness.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        binding.txtScanNfcLiveness.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(18)
        )
        val imageSize = textSizeConverter.getWidth(20)
        layoutParams = binding.imgScan.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        binding.imgScan.layoutParams = layoutParams
        layoutParams = binding.imgScanNfc.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        binding.imgScanNfc.layoutParams = layoutParams
        layoutParams = binding.imgScanLiveness.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        binding.imgScanLiveness.layoutParams = layoutParams
        layoutParams = binding.imgScanNfcLiveness.layoutParams
        layoutParams.width = imageSize
        layoutParams.height = imageSize
        binding.imgScanNfcLiveness.layoutParams = layoutParams
        padding = textSizeConverter.getPaddingORMarginValue(12)
        var image: SVG? = null
        // If the SVG fails to parse, the back icon keeps whatever image the layout gave it.
        try {
            image = SVG.getFromResource(resources, R.raw.back)
            binding.lytHeaderMain.imgBack.setSVG(image)
        } catch (ignored: SVGParseException) {
        }
        layoutParams = binding.imgLoader.layoutParams
        layoutParams.width = textSizeConverter.getWidth(24)
        layoutParams.height = textSizeConverter.getHeight(24)
        binding.imgLoader.layoutParams = layoutParams
        // The cast requires txtValidating's layout params to be LinearLayout.LayoutParams; any
        // other parent type throws a ClassCastException.
        val marginLyoutParam = binding.txtValidating.layoutParams as LinearLayout.LayoutParams
        marginLyoutParam.setMargins(0, textSizeConverter.getPaddingORMarginValue(32), 0, 0)
        binding.txtValidating.layoutParams = marginLyoutParam
        binding.txtValidating.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )
        // The rotate animation starts once here and keeps running while the loading layout is
        // toggled visible or gone. fillAfter keeps its final transform when it ends.
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        animation.fillAfter = true
        binding.imgLoader.startAnimation(animation)
    }

    /**
     * These exact strings are both matched against the server's feature list and sent back to it,
     * so their spelling and case must match the server's.
     */
    companion object {
        const val SCAN = "Scan"
        const val NFC = "NFC"
        const val FACEMATCH = "Face-Match"
        const val LIVENESS = "Liveness"
    }
}
