/*
 * Drives the old scan flow under Robolectric against the stub backend. Each test initialises the
 * SDK with a company and token, starts a passport or ID-card scan from a bare host activity and
 * feeds sample pages through Person.scan. It then checks either the JSON and document type that
 * reach the ResultListener or the next activity that was started. System properties,
 * OtherConstant's settings and the listener on the RentabexSDK singleton outlive a test, so setUp
 * writes them and tearDown restores them.
 */
package rentabex.verify.sdk

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import example.Person
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import rentabex.verify.sdk.mrtd2.activity.CameraXLivePreviewActivity
import rentabex.verify.sdk.mrtd2.activity.SDKSettingScreen
import rentabex.verify.sdk.mrtd2.activity.SelectDocumentActivity
import rentabex.verify.sdk.mrtd2.activity.SkipNFCLivenessActivity
import rentabex.verify.sdk.mrtd2.activity.StartScanningActivity
import rentabex.verify.sdk.mrtd2.activity.WaitingForNfcActivity
import rentabex.verify.sdk.mrtd2.activity.viewmodel.scan.CameraXLivePreviewViewModel
import rentabex.verify.sdk.mrtd2.resultcallback.ResultListener
import rentabex.verify.sdk.utility.SharePreferenceUtility
import stubs.backend.StubBackend
import stubs.camera.StandInCamera

/** O2 and O6 of the old version: the scan reads the page held to the camera and routes by the company's features. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OldScanTest {
    private lateinit var backend: StubBackend
    private lateinit var host: Activity
    /**
     * onResultData sets this to the step data paired with the document type; it stays null until a
     * result arrives, which is what the waits poll.
     */
    private var result: Pair<JSONObject?, String?>? = null
    /**
     * onFailure sets this; the feature-check test expects it to be set while result stays null.
     */
    private var failed = false

    @Before
    fun setUp() {
        System.setProperty("robolectric.createActivityContexts", "true")
        // This must run before init, since it sets the key-check and crop settings and points
        // OtherConstant's URLs at the backend.
        backend = startOldBackend()
        OtherConstant.getInstance().needToShowResultScreen = false
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Granting both permissions up front makes the scan screens' permission checks report
        // granted.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // Each test registers a fresh listener that writes into this test instance's result and
        // failed fields.
        RentabexSDK.getInstance().setResultListener(object : ResultListener {
            override fun onResultData(allStepData: JSONObject?, docType: String?) { result = allStepData to docType }
            override fun onFailure() { failed = true }
        })
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.createActivityContexts")
        // appName is reset because the dealer test switches it through setAppname.
        OtherConstant.getInstance().apply { appName = "Overify"; needToShowResultScreen = false }
        // This also clears the system properties startOldBackend set, including the revoked token
        // that one test puts in their place.
        stopOldBackend(backend)
        StandInCamera.reset()
    }

    private fun init(company: String, token: String, email: String = "demo-agent@example.com") {
        // Both init callbacks set answered, so the wait below ends on success and on failure
        // alike; each test then judges the outcome by what follows.
        var answered = false
        RentabexSDK.getInstance().init(token, company, backend.baseUrl(), email, object : SDKIntListener {
            override fun onInitSuccess() { answered = true }
            override fun onInitFail() { answered = true }
        })
        Person.until(10_000) { answered }
    }

    /** Starts the scan and holds the sample pages (the camera's whole view) to it; returns the scan screen. */
    private fun scan(front: String, back: String? = null): Activity {
        // A back page selects documentScan, and no back page selects passportScan.
        if (back == null) RentabexSDK.getInstance().passportScan(host) else RentabexSDK.getInstance().documentScan(host)
        val screen = Person.open()!!
        // A last known GPS fix is planted on the scan screen's LocationManager before the pages
        // are fed; the passport test finds its latitude in the result.
        shadowOf(screen.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.58; longitude = 58.38 })
        fun page(name: String) = Files.readAllBytes(Paths.get("src/test/resources/samples/$name.png")).let {
            BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The test fails at once if Person.scan reports false.
        assertTrue(Person.scan(screen, page(front), back?.let { page(it) }, RectF(0f, 0f, 1f, 1f)))
        return screen
    }

    /**
     * peek leaves the intent queued, and this returns null when no activity was started.
     */
    private fun next() = shadowOf(host.application).peekNextStartedActivity()?.component?.className

    @Test
    fun aPassportReachesTheResultListenerWhenTheCompanyHasOnlyScan() {
        init("scan-company-uuid", "scan-sdk-token")
        scan("passport")
        Person.until(30_000) { result != null }
        val (json, docType) = result!!
        assertEquals(host.getString(R.string.e_passport), docType)
        val scanned = json!!.getJSONObject(host.getString(R.string.scanning))
        assertEquals("A12345678", scanned.getString(host.getString(R.string.scan_result_doc_number)))
        assertEquals("AL HARTHI  SALIM NASSER", scanned.getString(host.getString(R.string.scan_result_name)))
        // The scan image must be a URL under the backend's files/ path, so it was uploaded before
        // the result was built.
        assertTrue(json.getJSONObject("images").getString("scanImage").startsWith(backend.baseUrl() + "files/"))
        assertEquals(23.58, json.getJSONObject("location").getDouble("latitude"), 1e-9)
        // single() fails unless exactly one scan reached the backend.
        assertEquals("Passport", backend.scans().single()["scan_type"].asString)
    }

    @Test
    fun anIdCardIsReadFrontThenBackAndReachesTheResultListener() {
        init("scan-company-uuid", "scan-sdk-token")
        scan("id-front", "id-back")
        Person.until(30_000) { result != null }
        val (json, docType) = result!!
        assertEquals(host.getString(R.string.id_card), docType)
        val scanned = json!!.getJSONObject(host.getString(R.string.scanning))
        assertEquals("104857263", scanned.getString(host.getString(R.string.scan_result_doc_number)))
        // The ID card's MRZ text must span three lines.
        assertEquals(3, scanned.getString(host.getString(R.string.scan_result_mrz)).lines().size)
        assertTrue(json.getJSONObject("images").getString("beforeCropBack").startsWith(backend.baseUrl() + "files/"))
        assertEquals("Card", backend.scans().single()["scan_type"].asString)
    }

    @Test
    fun aCompanyWithNfcGoesOnToTheChipScreen() {
        init("demo-company-uuid", "demo-sdk-token")
        // The scan screen finishes itself as it hands on to the chip screen.
        assertTrue(scan("passport").isFinishing)
        assertEquals(WaitingForNfcActivity::class.java.name, next())
    }

    @Test
    fun aCompanyWithLivenessGoesOnToTheSelfieScreenWhenTheKeyCheckPasses() {
        init("liveness-company-uuid", "liveness-sdk-token")
        scan("passport")
        assertEquals(SkipNFCLivenessActivity::class.java.name, next())
    }

    @Test
    fun aRefusedKeyCheckSendsThePersonBackToTheDocumentChoice() {
        // This overrides the token startOldBackend set, and tearDown clears it.
        System.setProperty("rentabex.check_token", "revoked-token")
        init("liveness-company-uuid", "liveness-sdk-token")
        scan("passport")
        assertEquals(SelectDocumentActivity::class.java.name, next())
    }

    /**
     * O6: under the other app name the dealer's stored choice, not the feature check, routes the scan: Scan alone (no
     * NFC) goes on to the selfie screen, where the feature check would have sent the result.
     */
    @Test
    fun aDealersChoiceRoutesTheNextScanUnderTheOtherAppName() {
        init("demo-company-uuid", "demo-sdk-token", "demo-dealer@example.com")
        // Switches to the other app name, under which the dealer's stored choice routes the scan.
        OtherConstant.getInstance().setAppname()
        val settings = Robolectric.buildActivity(SDKSettingScreen::class.java).setup().get()
        fun radio(id: Int) = shadowOf(settings.findViewById<ImageView>(id)!!.drawable).createdFromResId
        // createdFromResId tells which drawable each radio ImageView holds; the wait lasts until
        // the NFC and liveness option shows as selected.
        Person.until(10_000) { radio(R.id.img_scan_nfc_liveness) == R.drawable.radio_on }
        settings.findViewById<View>(R.id.lyt_scan)!!.performClick()
        val nfc = settings.getString(R.string.sharepreference_nfc)
        // Waits for the backend to hold exactly one feature and for the stored NFC preference to
        // read false.
        Person.until(10_000) { backend.features("demo-company-uuid").size == 1 && !SharePreferenceUtility.getSavePreferenceData(settings, nfc) }
        assertEquals(listOf("Scan"), backend.features("demo-company-uuid"))
        scan("passport")
        assertEquals(SkipNFCLivenessActivity::class.java.name, next())
    }

    /** The token belongs to another company than the one the host named: feature-check refuses it, and the host hears of it. */
    @Test
    fun aFailedFeatureCheckClosesTheScanScreen() {
        init("liveness-company-uuid", "scan-sdk-token")
        assertTrue(scan("passport").isFinishing)
        // Gives pending work a second to start an activity; none may start.
        Person.pass(1000)
        assertNull(next())
        assertTrue(result == null && failed)
    }

    @Test
    fun theScanAnimationEndingWithoutAStoredPictureIsSkipped() {
        // With no stored picture, handleAnimationCompleted must start nothing.
        Utility.getInstance().scannedImage = null
        CameraXLivePreviewViewModel(host.application).handleAnimationCompleted(host)
        assertNull(next())
    }

    @Test
    fun backAsksFirstAndThenReturnsToStartScanning() {
        init("scan-company-uuid", "scan-sdk-token")
        RentabexSDK.getInstance().passportScan(host)
        // nextStartedActivity takes passportScan's intent off the queue, so the screen is built
        // from it.
        val controller = Robolectric.buildActivity(CameraXLivePreviewActivity::class.java, shadowOf(host.application).nextStartedActivity).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.img_back)!!.performClick()
        // Answering No keeps the screen open; the back press then asks again, and Yes finishes the
        // screen.
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_no).performClick()
        assertFalse(screen.isFinishing)
        @Suppress("DEPRECATION") screen.onBackPressed()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_yes).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(StartScanningActivity::class.java.name, next())
        // Once the screen is gone, its scan timeout no longer runs.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertFalse(screen.viewModel!!.cameraXLiveData.isScanFailVisible.value!!)
    }
}
