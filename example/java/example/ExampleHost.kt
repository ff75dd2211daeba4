/*
 * Runs one Robolectric test that acts as a host app against the SDK, with all inputs taken from
 * the example.args system property. run starts the stub backend and chooses the new flow or the
 * old one, and the backend is stopped however the run ends. The new flow initialises
 * VerifySDKManager, then verify follows the scan, the chip and AfterScan. The old flow runs init,
 * then the optional settings screen and the document scan. Screens are followed through the Person
 * helper, and results are printed, while check and error stop the run where a screen or answer is
 * missing.
 */
package example

import android.Manifest
import android.app.Application
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import org.json.JSONObject
import org.robolectric.Robolectric
import rentabex.verify.sdk.Utility as OldUtility
import rentabex.verify.sdk.mrtd2.activity.CameraXLivePreviewActivity
import rentabex.verify.sdk.mrtd2.activity.InstructionScreenActivity
import rentabex.verify.sdk.mrtd2.activity.WaitingForNfcActivity
import rentabex.verify.sdk.mrtd2.resultcallback.ResultListener
import android.app.Dialog
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.SDKIntListener
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.ui.NFCFragment
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import stubs.backend.StubBackend
import stubs.camera.StandInCamera
import stubs.nfc.StandInChip
import rentabex.verify.sdkNew.R
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The host app's part, under Robolectric (Android here): starts the stub backend, points the SDK at it, calls the SDK
 * version named on the command line with the given inputs and prints what comes back. Started by example/run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHost {
    /**
     * Options come from one space-separated property, so no value can contain a space. With the
     * property unset, the list is empty and every arg falls back to its default.
     */
    private val args = System.getProperty("example.args").orEmpty().split(" ").filter { it.isNotBlank() }

    /** The sample pages are the camera's whole upright view, with the document where the scan screen's box is. */
    private val WHOLE_VIEW = RectF(0f, 0f, 1f, 1f)

    /**
     * Takes the token after --name, so "--front page.jpg" gives page.jpg. Flags without a value,
     * such as --chip, are tested with "in args" instead.
     */
    private fun arg(name: String, default: String) = args.indexOf("--$name").let { if (it >= 0) args[it + 1] else default }

    @Test
    fun run() {
        val backend = StubBackend.start(0, Paths.get(arg("data", "stubs/backend-data.json")))
        // The finally block stops the backend whether the flow returns or throws.
        try {
            val app = RuntimeEnvironment.getApplication()
            if ("--chip" in args) StandInChip.switchNfc(true) // the phone's NFC, on before a screen looks for it
            // Any --flow value other than new runs the old flow.
            if (arg("flow", "new") == "new") runNew(app, backend.baseUrl()) else runOld(backend)
        } finally {
            backend.stop()
        }
    }

    private fun runNew(app: Application, baseUrl: String) {
        // Set before initKoin and initialize, with the API path appended to the backend's base
        // URL.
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
        // initialize answers only through the callback, so the main looper is run until answered
        // is set.
        waitFor { answered }
        println("sdkStatus=${SdkConfig.sdkStatus} name=${SdkConfig.name} description=${SdkConfig.description} " +
            "nfcScanning=${SdkConfig.isNfcScanningEnabled} nfcMultiTries=${SdkConfig.isNfcMultiTriesEnabled} " +
            "faceMatching=${SdkConfig.isFaceMatchingEnabled} ocr=${SdkConfig.isOcrEnabled} mrz=${SdkConfig.isMrzEnabled} " +
            "callback=${SdkConfig.callbackProtocol}://${SdkConfig.callbackHost} showInstruction=${SdkConfig.showInstruction} " +
            "nfcSkippable=${SdkConfig.isNfcSkipable} nfcMaximumRetries=${SdkConfig.nfcMaximumRetries}")
        // Without --document, the run ends after printing the settings.
        if ("--document" in args) verify(app)
    }

    /**
     * verify() for the document given: follows the screens as the person does (permissions granted, Next, Start
     * scanning, the pages held to the camera), then prints what the scan read, the artifacts' file keys and the next
     * screen.
     */
    private fun verify(app: Application) {
        // Any --document value other than passport selects the ID card.
        val passport = arg("document", "passport") == "passport"
        // Pages are the --front and --back files, with empty ones dropped. A file that does not
        // decode stops the run with "can't read".
        val pages = listOf(arg("front", ""), arg("back", "")).filter { it.isNotEmpty() }
            .map { Files.readAllBytes(Paths.get(it)).let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } ?: error("can't read $it") }
        // Granted before verify, so the screens find camera and location already permitted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        var failure: ScanDocumentResult.ScanDocumentResponse? = null
        VerifySDKManager.getInstance().verify(if (passport) DocumentType.Passport else DocumentType.OMAN_ID) {
            println("verify callback: $it")
            failure = it
        }
        // A callback that arrived while verify ran means the run ends here. A later one is still
        // seen by AfterScan, through the lambda passed to AfterScan.run.
        if (failure != null) return
        val main = Person.open() ?: error("verify() opened no screen")
        Person.pass(500)
        // Next is tapped only when the config asks for the instruction screen.
        if (SdkConfig.showInstruction) Person.tap(main, "Next").also { Person.pass(500) }
        Person.tap(main, "Start scanning")
        val scanner = Person.open() ?: error("Start scanning opened no screen")
        println("${scanner.javaClass.simpleName}: the page held to the camera")
        // A scan that reads nothing leaves the scanner on its rescan panel, and the run stops
        // there.
        if (!Person.scan(scanner, pages[0], pages.getOrNull(1), WHOLE_VIEW)) {
            println("${scanner.javaClass.simpleName} kept scanning (${StandInCamera.framesDelivered()} frames analysed, " +
                "nothing read) and then showed its rescan panel")
            return
        }
        val u = Utility.getInstance()
        println("read: documentNumber=${u.passportNumber} name=${u.name} dateOfBirth=${u.dateOfBirth} " +
            "expiryDate=${u.expiryDate} nationality=${u.nationality} gender=${u.gender} country=${u.country} " +
            "documentType=${u.documentType}")
        listOfNotNull(u.mrzLine1, u.mrzLine2, u.mrzLine3).forEach { println("mrz: $it") }
        // The ID card also waits for its back side; a passport waits only for the front and the
        // face.
        val artifacts = if (passport) listOf(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
            else listOf(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.BACKSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
        // Waits for every key, then prints them, so a key that never arrived shows as null.
        Person.until(20_000) { artifacts.all { u.getFileKeyForArtifact(it) != null } }
        artifacts.forEach { println("file key ${it.type}: ${u.getFileKeyForArtifact(it)}") }
        // The chip is read on the screen the scan opened, before the selfie step.
        if ("--chip" in args) readChip(app, passport, Person.open() ?: error("the scan opened no screen"))
        // --location is lat,lon, so 1.5,2.5 gives 1.5 and 2.5; without it the phone is at 0,0.
        val (lat, lon) = arg("location", "0,0").split(",").map { it.toDouble() }
        // Without --selfie, null is passed as the selfie.
        val selfie = arg("selfie", "").takeIf { it.isNotEmpty() }?.let { BitmapFactory.decodeFile(it) ?: error("can't read $it") }
        AfterScan.phone(app, selfie, lat, lon)
        // The lambda reads failure, which the verify callback keeps updating, so AfterScan sees a
        // callback that arrives after the scan.
        AfterScan.run { failure }
    }

    /**
     * The chip of the data file given, held to the phone (NFC on) while the NFC screen waits, again after each failure
     * sheet's retry, until the screen moves on; prints the failure sheets, what the screen read and the next screen.
     */
    private fun readChip(app: Application, passport: Boolean, screen: Activity) {
        System.setProperty("robolectric.areWindowsMarkedVisible", "true") // the phone shows the success sheet to its end
        val chip = StandInChip.load(Paths.get(arg("chip", "")))
        val started = shadowOf(app)
        var sheet: Dialog? = null
        // The newest dialog counts only when it is showing, has a retry button and is not the
        // sheet already retried, so one sheet is never answered twice.
        fun failureSheet() = ShadowDialog.getLatestDialog()
            ?.takeIf { it !== sheet && it.isShowing && it.findViewById<View>(R.id.btn_retry) != null }
        // Each round holds the chip to the screen and waits. A started activity ends the loop; a
        // new failure sheet is retried and the chip is held again.
        while (true) {
            println("${screen.javaClass.simpleName}: the chip held to the phone")
            check(chip.present(screen)) { "${screen.javaClass.simpleName} takes no tag" }
            Person.until(30_000) { started.peekNextStartedActivity() != null || failureSheet() != null }
            if (started.peekNextStartedActivity() != null) break
            // Neither outcome before the wait ends stops the run with an error.
            sheet = failureSheet() ?: error("${screen.javaClass.simpleName} neither read the chip nor failed")
            println("failure sheet: ${sheet.requireViewById<TextView>(R.id.txt_scan_not_complete_desc1).text}")
            println("retry")
            sheet.requireViewById<View>(R.id.btn_retry).performClick()
        }
        // The old flow's NFC screen keeps skipNFC in one OtherConstant, and the new flow keeps it
        // in the utils one.
        val skipped = if (screen is WaitingForNfcActivity) OtherConstant.getInstance().skipNFC
            else rentabex.verify.sdk.utils.OtherConstant.getInstance().skipNFC
        if (skipped) println("NFC skipped after ${SdkConfig.nfcMaximumRetries} retries")
        else {
            // The chip's face comes from the parsed document for a passport, and from nfcImage for
            // an ID card.
            val face = if (passport) LivenessData.getInstance().eDocument.personDetails.faceImage
                else LivenessData.getInstance().nfcImage
            if (passport) LivenessData.getInstance().eDocument.personDetails.run {
                println("chip: name=$name surname=$surname number=$serialNumber birthDate=$birthDate " +
                    "expiryDate=$expiryDate nationality=$nationality")
            } else (if (screen is WaitingForNfcActivity) rentabex.verify.sdk.mrtd2.activity.NFCFragment.nfcData
                else NFCFragment.nfcData)!!.run {
                // Each JSON key is the text of a string resource, so the lookup follows the app's
                // strings.
                fun f(key: Int) = optString(app.getString(key))
                println("chip: name=${f(R.string.idcardfullNameEnglish)} number=${f(R.string.idcardidNumber)} " +
                    "birthDate=${f(R.string.idcarddateOfBirth)} expiryDate=${f(R.string.idcardexpiryDate)} " +
                    "nationality=${f(R.string.idcardnationalityEnglish)}")
            }
            println("chip face: ${face?.width}x${face?.height}")
            if (screen is WaitingForNfcActivity) return // the old flow uploads the chip's face with the company scan
            val key = { Utility.getInstance().getFileKeyForArtifact(ArtifactType.NFC_IMAGE) }
            // Waits for the new flow's upload of the chip face before printing its key.
            Person.until(20_000) { key() != null }
            println("file key ${ArtifactType.NFC_IMAGE.type}: ${key()}")
        }
        // Printed only in the new flow, whether the chip was read or skipped.
        if (screen !is WaitingForNfcActivity) println("next screen: ${started.peekNextStartedActivity().component!!.shortClassName}")
    }

    private fun runOld(backend: StubBackend) {
        val baseUrl = backend.baseUrl()
        // Main, AML and auto-crop calls all go to the stub backend.
        OtherConstant.getInstance().apply { mainBaseUrl = baseUrl; amlBaseUrl = baseUrl; autoCropBaseUrl = baseUrl }
        // These properties are set before init runs.
        System.setProperty("rentabex.prodFaceMatchUrl", baseUrl + "face-match/")
        System.setProperty("rentabex.check_token", "demo-check-token")
        System.setProperty("rentabex.auto_crop_api_key", "demo-crop-key")
        System.setProperty("rentabex.auto_crop_api_secret", "demo-crop-secret")
        var answered = false
        RentabexSDK.getInstance().init(arg("token", "demo-sdk-token"), arg("company", "demo-company-uuid"), baseUrl,
            arg("email", ""), object : SDKIntListener {
                // Both outcomes set answered, so waitFor ends on either.
                override fun onInitSuccess() { println("onInitSuccess"); answered = true }
                override fun onInitFail() { println("onInitFail"); answered = true }
            })
        waitFor { answered }
        println("settings screen shown (dealer): ${OtherConstant.getInstance().needToShowSettingScreen}")
        // A bare Activity, set up to be the host that the SDK's start calls use.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Settings are handled first and finish their own screens, so a following scan starts from
        // the host again.
        if ("--settings" in args) settings(host, backend, arg("settings", "Scan"))
        if ("--document" in args) scanOld(host, backend)
    }

    /** The dealer's settings: through the instruction screen's gear, shows the choice and taps the one given. */
    private fun settings(host: Activity, backend: StubBackend, choice: String) {
        // Each --settings value maps to its row's layout and radio image. The value must match a
        // key exactly, for example Scan,NFC.
        val rows = linkedMapOf("Scan" to (R.id.lyt_scan to R.id.img_scan), "Scan,NFC" to (R.id.lyt_scan_nfc to R.id.img_scan_nfc),
            "Scan,Liveness,Face-Match" to (R.id.lyt_scan_liveness to R.id.img_scan_liveness),
            "Scan,NFC,Liveness,Face-Match" to (R.id.lyt_scan_nfc_liveness to R.id.img_scan_nfc_liveness))
        // Instructions are turned on so that passportScan opens the instruction screen, which
        // carries the gear.
        RentabexSDK.getInstance().setShowInstruction(host, true)
        RentabexSDK.getInstance().passportScan(host)
        val instruction = Person.open() ?: error("passportScan opened no screen")
        instruction.findViewById<View>(R.id.img_setting)!!.performClick()
        val screen = Person.open() ?: error("the gear opened no screen")
        // The chosen row is the first whose radio image was made from radio_on; the result is null
        // until the screen marks one.
        fun chosen() = rows.entries.firstOrNull { (_, ids) ->
            shadowOf(screen.findViewById<ImageView>(ids.second)!!.drawable).createdFromResId == R.drawable.radio_on }?.key
        Person.until(10_000) { chosen() != null }
        println("${screen.javaClass.simpleName} shows as chosen: ${chosen()}")
        // An unknown choice stops the run and lists the accepted keys.
        screen.findViewById<View>(rows[choice]?.first ?: error("--settings takes one of ${rows.keys}"))!!.performClick()
        val company = arg("company", "demo-company-uuid")
        // Waits until the backend holds the choice split on commas, so Scan,NFC becomes [Scan,
        // NFC].
        Person.until(10_000) { backend.features(company) == choice.split(",") }
        Person.pass(500)
        println("the server stored: ${backend.features(company)}; the screen shows: ${chosen()}")
        // Both screens are finished, which leaves the host clear for a scan.
        screen.finish()
        instruction.finish()
    }

    /** documentScan / passportScan: follows the screens, then prints each screen that opens and the result. */
    private fun scanOld(host: Activity, backend: StubBackend) {
        val passport = arg("document", "passport") == "passport"
        val pages = listOf(arg("front", ""), arg("back", "")).filter { it.isNotEmpty() }
            .map { Files.readAllBytes(Paths.get(it)).let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } ?: error("can't read $it") }
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // Only that one app-name value calls setAppname; the default skips it.
        if (arg("app-name", "overify") == "rentabex") OtherConstant.getInstance().setAppname()
        // Instructions stay off unless --instructions on is given.
        RentabexSDK.getInstance().setShowInstruction(host, arg("instructions", "off") == "on")
        var finished = false
        // Either listener call sets finished, which ends the wait after the scan.
        RentabexSDK.getInstance().setResultListener(object : ResultListener {
            override fun onResultData(allStepData: JSONObject?, docType: String?) {
                println("ResultListener.onResultData(docType=$docType):\n${allStepData?.toString(2)}")
                finished = true
            }

            override fun onFailure() { println("ResultListener.onFailure()"); finished = true }
        })
        // OldSelfie gets the option reader and the backend before the first screen opens.
        OldSelfie.setUp(::arg, backend)
        if (passport) RentabexSDK.getInstance().passportScan(host) else RentabexSDK.getInstance().documentScan(host)
        var screen = Person.open() ?: error("the scan opened no screen")
        // Taps through until the camera preview opens: Next on the instruction screen and Start
        // scanning on any other screen.
        while (screen !is CameraXLivePreviewActivity) {
            println("${screen.javaClass.simpleName}: tapped on")
            screen.findViewById<View>(if (screen is InstructionScreenActivity) R.id.btn_next else R.id.btn_start_scanning)!!.performClick()
            screen = Person.open() ?: error("${screen.javaClass.simpleName} opened no screen")
        }
        // The phone's last known location, as the scan screen's own LocationManager gives it (Robolectric keeps one a context)
        arg("location", "").split(",").takeIf { it.size == 2 }?.let { (lat, lon) ->
            shadowOf(screen.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = lat.toDouble(); longitude = lon.toDouble() })
        }
        println("${screen.javaClass.simpleName}: the page held to the camera")
        if (!Person.scan(screen, pages[0], pages.getOrNull(1), WHOLE_VIEW)) {
            println("${screen.javaClass.simpleName} kept scanning and then showed its rescan panel")
            return
        }
        // The old flow's Utility, imported under another name, holds what this scan read.
        val u = OldUtility.getInstance()
        println("read: documentNumber=${u.passportNumber} name=${u.name} dateOfBirth=${u.dateOfBirth} expiryDate=${u.expiryDate} " +
            "nationality=${u.nationality} gender=${u.gender} country=${u.country} documentType=${u.documentType}")
        // Each pass handles every screen opened since the last one. It reads the chip on the NFC
        // waiting screen when --chip is given and hands each screen to OldSelfie, then reports
        // whether the listener has answered.
        Person.until(60_000) {
            generateSequence { Person.open() }.forEach {
                println("next screen: ${it.javaClass.simpleName}")
                if (it is WaitingForNfcActivity && "--chip" in args) readChip(host.application, passport, it)
                OldSelfie.follow(it)
            }
            finished
        }
        // Prints the last company scan the backend stored, if there is one.
        backend.scans().lastOrNull()?.let { println("company scan stored by the server: $it") }
    }

    /** Runs the main looper, where the SDK's callbacks arrive, until the condition holds (20 s at most). */
    private fun waitFor(condition: () -> Boolean) {
        // Polls in 20 ms steps, idling the main looper each time. The final check throws
        // IllegalStateException when the deadline came first.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        check(condition()) { "the SDK did not answer in time" }
    }
}
