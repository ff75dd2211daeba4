package rentabex.verify.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.model.SDKStatus
import rentabex.verify.sdk.ui.LiveNessActivity
import rentabex.verify.sdk.ui.SkipNfcLiveNessActivity
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdkNew.R
import stubs.backend.StubBackend
import stubs.camera.StandInCamera

/** Jobs N4 and N5 from the hub on: after a passport scan, the verification is submitted and brought back by its id. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VerificationSubmissionTest {
    companion object {
        /** A phone's display, on which the selfie screen's oval has a phone's proportions. */
        const val PHONE = "w411dp-h914dp-xxhdpi"
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private val verified = mutableListOf<ScanDocumentResult.ScanDocumentResponse>()
    private val phoneLocale = Locale.getDefault()
    private val phoneZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        VerifySDKManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SdkConfig.sdkStatus = SDKStatus.NOT_INITIALIZED
        Utility.getInstance().cleanup()
        StandInCamera.reset()
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        backend.stop()
        System.clearProperty("rentabex.sdkBaseUrl")
        Locale.setDefault(phoneLocale)
        TimeZone.setDefault(phoneZone)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The host's part: initialize against the stub (its account without NFC, face matching on or off), then verify(). */
    private fun startHost(faceMatching: Boolean, language: String = "en") {
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend-data.json"))).asJsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonObject("sdk_config").apply {
            addProperty("is_face_matching_enabled", faceMatching)
            addProperty("is_nfc_scanning_enabled", false)
        }
        backend = StubBackend.start(0, Files.createTempFile("backend-data", ".json").also { Files.writeString(it, data.toString()) })
        System.setProperty("rentabex.sdkBaseUrl", backend.baseUrl() + "api/v1/tenant/sdk/")
        KoinEnvironment.initKoin(app)
        var initialized = false
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", language, null, object : AuthCallback {
            override fun initializeResponse(isSuccess: Boolean, message: String?) { initialized = isSuccess }
        })
        waitUntil { initialized }
        VerifySDKManager.getInstance().verify(DocumentType.Passport) { verified += it }
    }

    /** What the passport scan leaves behind (the MRZ of ICAO 9303's specimen), then the hub as the scan opens it. */
    private fun openHubAfterPassportScan(): ActivityController<SkipNfcLiveNessActivity> {
        Utility.getInstance().apply {
            mrzLine1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
            mrzLine2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10"
            passportNumber = "L898902C3"
            documentType = "P"
            name = "ANNA MARIA ERIKSSON"
            nationality = "UTO"
            country = "UTO"
            gender = "F"
        }
        ScanDocument.getInstance().dateOfBirth = "740812"
        ScanDocument.getInstance().expiryDate = "120415"
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.588; longitude = 58.3829 })
        val intent = Intent(app, SkipNfcLiveNessActivity::class.java)
            .putExtra(app.getString(R.string.doc_key), app.getString(R.string.e_passport))
        return Robolectric.buildActivity(SkipNfcLiveNessActivity::class.java, intent).setup()
    }

    /** The selfie: what the front camera sees. */
    private fun photo(): Bitmap = javaClass.getResourceAsStream("/astronaut-face.jpg")!!.use { BitmapFactory.decodeStream(it) }

    /**
     * The selfie screen that the hub opened (and the intent it started it with), its recording started by the person's tap;
     * with askCamera, the camera is not yet allowed and the person allows it in the system's dialog.
     */
    private fun startSelfie(hub: ActivityController<SkipNfcLiveNessActivity>, askCamera: Boolean = false): Pair<Intent, LiveNessActivity> {
        // The phone's front camera, as camera2 lists it (the selfie screen looks it up there)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", front)
        val started = shadowOf(hub.get()).nextStartedActivityForResult.intent
        assertEquals(LiveNessActivity::class.java.name, started.component!!.className)
        if (askCamera) shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(LiveNessActivity::class.java, started).setup().get()
        if (askCamera) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            screen.onRequestPermissionsResult(LiveNessActivity.PERMISSION_REQUEST_CODE, LiveNessActivity.permissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        // The phone's display draws the screen once (Robolectric draws nothing): the oval is where the cover view drew it
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        screen.binding.lytStartRecording.performClick()
        return started to screen
    }

    /** Lets the camera run (the main looper's clock in steps of its frame interval) until done() or 30 s of it. */
    private fun filmUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(300) {
            if (done()) return
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
        check(done()) { "timed out" }
    }

    private fun verificationResult(id: String): ScanDocumentResult.GetScanResultResponse {
        var result: ScanDocumentResult.GetScanResultResponse? = null
        VerifySDKManager.getInstance().getVerificationResult(id) { result = it }
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun withFaceMatchingOffTheScanIsSubmittedAndComesBackByItsId() {
        startHost(faceMatching = false)
        // verify() called again: the response reaches the latest callback alone
        val again = mutableListOf<ScanDocumentResult.ScanDocumentResponse>()
        VerifySDKManager.getInstance().verify(DocumentType.Passport) { again += it }
        val hub = openHubAfterPassportScan()
        waitUntil { again.isNotEmpty() }
        assertTrue(verified.isEmpty())
        val response = again.single()
        assertTrue(response.message, response.isSuccess)

        val result = verificationResult(response.verificationId)
        assertTrue(result.isSuccess)
        val stored = result.response!!.resultData!!
        assertEquals(response.verificationId, stored.id)
        val scan = stored.verificationDetails.scanDetails!!
        assertEquals("L898902C3", scan.documentNo)
        assertEquals("ANNA MARIA ERIKSSON", scan.fullName)
        assertEquals("1974-08-12", scan.dateOfBirth)
        assertEquals("Female", scan.gender)
        assertEquals(23.588, stored.verificationMetadata.location.latitude, 1e-9)
        assertEquals(58.3829, stored.verificationMetadata.location.longitude, 1e-9)
        // The waiting screen closes 2 s after the result came back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(hub.get().isFinishing)
    }

    @Test
    fun inArabicInTheAfternoonTheDatesAndTheTimeAreSubmittedInDigitsAndOnA24HourClock() {
        // The phone's clock shows the afternoon: its zone is the one where it is 15:00 now
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - ZonedDateTime.now(ZoneOffset.UTC).hour + 36) % 24 - 12)))
        startHost(faceMatching = false, language = "ar")
        openHubAfterPassportScan()
        waitUntil { verified.isNotEmpty() }
        val stored = verificationResult(verified.single().verificationId).response!!.resultData!!
        assertEquals("1974-08-12", stored.verificationDetails.scanDetails!!.dateOfBirth)
        val timestamp = stored.verificationMetadata.timestamp
        assertTrue(timestamp, Regex("\\d{4}-\\d\\d-\\d\\d (1[5-9]|2\\d):\\d\\d:\\d\\d").matches(timestamp))
    }

    @Test
    fun anUnknownIdBringsBackNoVerification() {
        startHost(faceMatching = false)
        val first = mutableListOf<ScanDocumentResult.GetScanResultResponse>()
        VerifySDKManager.getInstance().getVerificationResult("no-such-verification") { first += it }
        waitUntil { first.isNotEmpty() }
        assertFalse(first[0].isSuccess)
        assertEquals(null, first[0].response)
        // Asked again: the new callback gets the new answer, not the one held from before, and the first one nothing more
        assertNotSame(first[0], verificationResult("no-such-verification"))
        assertEquals(1, first.size)
    }

    @Test
    fun aFailedSelfieUploadStillGoesOnToTheSubmission() {
        startHost(faceMatching = true)
        val hub = openHubAfterPassportScan()
        val liveness = shadowOf(hub.get()).nextStartedActivityForResult
        assertEquals(LiveNessActivity::class.java.name, liveness.intent.component!!.className)

        // The selfie was taken, but the server is gone when it is uploaded
        Utility.getInstance().liveImage = javaClass.getResourceAsStream("/astronaut-face.jpg")!!.readBytes()
        backend.stop()
        shadowOf(hub.get()).receiveResult(liveness.intent, Activity.RESULT_OK, null)
        waitUntil { verified.isNotEmpty() }
        assertFalse(verified[0].isSuccess)
    }

    @Test
    @Config(qualifiers = PHONE)
    fun withFaceMatchingOnTheSelfieIsTakenUploadedAndSubmitted() {
        startHost(faceMatching = true)
        StandInCamera.front = photo()
        val hub = openHubAfterPassportScan()
        val (started, screen) = startSelfie(hub, askCamera = true)
        filmUntil { screen.isFinishing }
        assertNotNull(Utility.getInstance().liveImage)

        shadowOf(hub.get()).receiveResult(started, Activity.RESULT_OK, null)
        waitUntil { verified.isNotEmpty() }
        val response = verified.single()
        assertTrue(response.message, response.isSuccess)
        val stored = verificationResult(response.verificationId).response!!.resultData!!
        assertTrue(stored.verificationArtifacts.livenessImage.isNotEmpty())
        assertEquals("L898902C3", stored.verificationDetails.scanDetails!!.documentNo)
    }

    @Test
    @Config(qualifiers = PHONE)
    fun withoutAFaceTheRescanPanelShowsAfterTheTimer() {
        startHost(faceMatching = true)
        // The photo below the face: the suit
        StandInCamera.front = photo().let { Bitmap.createBitmap(it, 0, 110, it.width, 90) }
        val screen = startSelfie(openHubAfterPassportScan()).second
        filmUntil { screen.binding.lyoutScanFail.visibility == View.VISIBLE }
        assertEquals(null, Utility.getInstance().liveImage)

        // The header's back arrow asks whether to leave; the person stays
        screen.binding.layoutHeader.imgBack.performClick()
        val leave = ShadowDialog.getLatestDialog()
        assertTrue(leave.isShowing)
        leave.requireViewById<View>(R.id.btn_no).performClick()
        // The person moves into view and taps rescan: the camera's frames flow again and the selfie is taken
        StandInCamera.front = photo()
        screen.binding.btnRescanningDocuments.performClick()
        filmUntil { screen.isFinishing }
        assertNotNull(Utility.getInstance().liveImage)
    }
}
