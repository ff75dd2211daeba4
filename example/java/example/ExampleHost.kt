package example

import android.Manifest
import android.app.Application
import android.graphics.BitmapFactory
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.SDKIntListener
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import stubs.backend.StubBackend
import stubs.camera.StandInCamera
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The host app's part, under Robolectric (Android here): starts the stub backend, points the SDK at it, calls the SDK
 * version named on the command line with the given inputs and prints what comes back. Started by example/run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        if ("--document" in args) verify(app)
    }

    /**
     * verify() for the document given: follows the screens as the person does (permissions granted, Next, Start
     * scanning, the pages held to the camera), then prints what the scan read, the artifacts' file keys and the next
     * screen.
     */
    private fun verify(app: Application) {
        val passport = arg("document", "passport") == "passport"
        val pages = listOf(arg("front", ""), arg("back", "")).filter { it.isNotEmpty() }
            .map { Files.readAllBytes(Paths.get(it)).let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } ?: error("can't read $it") }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        var failure: ScanDocumentResult.ScanDocumentResponse? = null
        VerifySDKManager.getInstance().verify(if (passport) DocumentType.Passport else DocumentType.OMAN_ID) {
            println("verify callback: $it")
            failure = it
        }
        if (failure != null) return
        val main = Person.open() ?: error("verify() opened no screen")
        Person.pass(500)
        if (SdkConfig.showInstruction) Person.tap(main, "Next").also { Person.pass(500) }
        Person.tap(main, "Start scanning")
        val scanner = Person.open() ?: error("Start scanning opened no screen")
        println("${scanner.javaClass.simpleName}: the page held to the camera")
        if (!Person.scan(scanner, pages[0], pages.getOrNull(1), if (passport) Person.PASSPORT_HOLD else Person.ID_CARD_HOLD)) {
            println("${scanner.javaClass.simpleName} kept scanning (${StandInCamera.framesDelivered()} frames analysed, " +
                "nothing read) and then showed its rescan panel")
            return
        }
        val u = Utility.getInstance()
        println("read: documentNumber=${u.passportNumber} name=${u.name} dateOfBirth=${u.dateOfBirth} " +
            "expiryDate=${u.expiryDate} nationality=${u.nationality} gender=${u.gender} country=${u.country} " +
            "documentType=${u.documentType}")
        listOfNotNull(u.mrzLine1, u.mrzLine2, u.mrzLine3).forEach { println("mrz: $it") }
        val artifacts = if (passport) listOf(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
            else listOf(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.BACKSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
        Person.until(20_000) { artifacts.all { u.getFileKeyForArtifact(it) != null } }
        artifacts.forEach { println("file key ${it.type}: ${u.getFileKeyForArtifact(it)}") }
        val (lat, lon) = arg("location", "0,0").split(",").map { it.toDouble() }
        val selfie = arg("selfie", "").takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) ?: error("can't read $it") }
        AfterScan.phone(app, selfie, lat, lon)
        AfterScan.run { failure }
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
