package example

import android.app.Application
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.SDKIntListener
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.SdkConfig
import stubs.backend.StubBackend
import java.nio.file.Paths

/**
 * The host app's part, under Robolectric (Android here): starts the stub backend, points the SDK at it, calls the SDK
 * version named on the command line with the given inputs and prints what comes back. Started by example/run.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    private val args = System.getProperty("example.args").orEmpty().split(" ").filter { it.isNotBlank() }

    private fun arg(name: String, default: String) = args.indexOf("--$name").let { if (it >= 0) args[it + 1] else default }

    @Test
    fun run() {
        val backend = StubBackend.start(0, Paths.get(arg("data", "stubs/backend-data.json")))
        try {
            val app = RuntimeEnvironment.getApplication()
            if (arg("flow", "new") == "new") runNew(app, backend.baseUrl()) else runOld(backend.baseUrl())
        } finally {
            backend.stop()
        }
    }

    private fun runNew(app: Application, baseUrl: String) {
        System.setProperty("rentabex.sdkBaseUrl", baseUrl + "api/v1/tenant/sdk/")
        KoinEnvironment.initKoin(app)
        var answered = false
        VerifySDKManager.getInstance().initialize(arg("key", ""), arg("secret", ""), arg("language", "en"), null,
            object : AuthCallback {
                override fun initializeResponse(isSuccess: Boolean, message: String?) {
                    println("initializeResponse($isSuccess, $message)")
                    answered = true
                }
            })
        waitFor { answered }
        println("sdkStatus=${SdkConfig.sdkStatus} name=${SdkConfig.name} description=${SdkConfig.description} " +
            "nfcScanning=${SdkConfig.isNfcScanningEnabled} nfcMultiTries=${SdkConfig.isNfcMultiTriesEnabled} " +
            "faceMatching=${SdkConfig.isFaceMatchingEnabled} ocr=${SdkConfig.isOcrEnabled} mrz=${SdkConfig.isMrzEnabled} " +
            "callback=${SdkConfig.callbackProtocol}://${SdkConfig.callbackHost} showInstruction=${SdkConfig.showInstruction} " +
            "nfcSkippable=${SdkConfig.isNfcSkipable} nfcMaximumRetries=${SdkConfig.nfcMaximumRetries}")
    }

    private fun runOld(baseUrl: String) {
        OtherConstant.getInstance().apply { mainBaseUrl = baseUrl; amlBaseUrl = baseUrl; autoCropBaseUrl = baseUrl }
        System.setProperty("rentabex.prodFaceMatchUrl", baseUrl + "face-match/")
        var answered = false
        RentabexSDK.getInstance().init(arg("token", "demo-sdk-token"), arg("company", "demo-company-uuid"), baseUrl,
            arg("email", ""), object : SDKIntListener {
                override fun onInitSuccess() { println("onInitSuccess"); answered = true }
                override fun onInitFail() { println("onInitFail"); answered = true }
            })
        waitFor { answered }
        println("settings screen shown (dealer): ${OtherConstant.getInstance().needToShowSettingScreen}")
    }

    /** Runs the main looper, where the SDK's callbacks arrive, until the condition holds (20 s at most). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        check(condition()) { "the SDK did not answer in time" }
    }
}
