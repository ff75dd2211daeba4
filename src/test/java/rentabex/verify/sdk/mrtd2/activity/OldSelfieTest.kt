/*
 * Robolectric tests cover the older flow after a passport scan: the liveness hub, the selfie
 * screen, the face match, the AML and auto-crop calls, and the comparison screen's tabs. They also
 * check the result that reaches the host's ResultListener and the company scan that the stub
 * backend stores. setUp starts the old backend, points the face-match URL at it, initializes
 * RentabexSDK and waits for success. It also registers a listener that appends every result to
 * results, and prepares the front camera, the permissions and a last known GPS location. Each test
 * seeds the scan's output with afterPassportScan before opening screens. startLiveness must come
 * before takeSelfie, which returns the selfie screen's RESULT_OK to the hub that started it.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import java.nio.file.Paths
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import rentabex.verify.sdk.runMainLooperUntil
import rentabex.verify.sdk.startOldBackend
import rentabex.verify.sdk.stopOldBackend
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import rentabex.mv.liveness.LivenessMainActivity
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.SDKIntListener
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.resultcallback.ResultListener
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.utility.SharePreferenceUtility
import stubs.backend.StubBackend
import stubs.camera.StandInCamera
import stubs.nfc.StandInChip

/** Jobs O4 and O5: after the old scan, the selfie, the face match, AML and auto-crop, the company scan and the host's result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
class OldSelfieTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    /**
     * The list holds one entry per listener call, in call order. A null entry stands for
     * onFailure, so tests can count calls and tell failures apart.
     */
    private val results = mutableListOf<JSONObject?>()

    @Before
    fun setUp() {
        backend = startOldBackend()
        val url = backend.baseUrl()
        // This property is cleared in tearDown.
        System.setProperty("rentabex.prodFaceMatchUrl", url + "face-match/")
        // OtherConstant is a process-wide singleton, so flags set by one test would otherwise
        // reach the next.
        OtherConstant.getInstance().apply { needToShowResultScreen = false; skipNFC = false }
        // nfcData is static, so it is cleared before each test.
        NFCFragment.nfcData = null
        var initialized = false
        RentabexSDK.getInstance().init("demo-sdk-token", "demo-company-uuid", url, "demo-agent@example.com",
            object : SDKIntListener {
                override fun onInitSuccess() { initialized = true }
                override fun onInitFail() {}
            })
        // init answers through the listener, possibly later, so the flag is polled.
        assertTrue(until { initialized })
        RentabexSDK.getInstance().setResultListener(object : ResultListener {
            override fun onResultData(allStepData: JSONObject?, docType: String?) { results += allStepData }
            override fun onFailure() { results += null }
        })
        StandInCamera.reset()
        // The same face picture that afterPassportScan sets as the page's scanPhoto goes on
        // StandInCamera.front.
        StandInCamera.front = face()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // This location later appears in the result's location object; the first test checks its
        // latitude.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.588; longitude = 58.3829 })
    }

    @After
    fun tearDown() {
        stopOldBackend(backend)
        listOf("robolectric.areWindowsMarkedVisible", "rentabex.prodFaceMatchUrl").forEach { System.clearProperty(it) }
    }

    /** Runs the main looper with the wall clock until done() or 30 s have passed. */
    private fun until(done: () -> Boolean) = runMainLooperUntil(30_000, 20, done)

    /**
     * The picture is read from the test classpath, and use closes the stream after decoding.
     */
    private fun face(): Bitmap = javaClass.getResourceAsStream("/astronaut-face.jpg")!!.use { BitmapFactory.decodeStream(it) }

    /** What the old passport scan leaves: the MRZ's fields, the page and the face cut from it; NFC and face matching on. */
    private fun afterPassportScan(name: String = "ANNA MARIA ERIKSSON") {
        // Both singletons are cleared first, so only the fields set below describe the scan.
        Utility.getInstance().cleanup()
        DocumentImages.getInstance().cleanup()
        Utility.getInstance().apply {
            // Dates are YYMMDD. scannedImage gets the face picture's bytes, and the same face
            // becomes scanPhoto below.
            selectedDoc = app.getString(R.string.e_passport); documentType = "P"; passportNumber = "L898902C3"
            this.name = name; dateOfBirth = "740812"; expiryDate = "120415"; gender = "F"; nationality = "UTO"; country = "UTO"
            scannedImage = javaClass.getResourceAsStream("/astronaut-face.jpg")!!.readBytes()
        }
        DocumentImages.getInstance().scanPhoto = face()
        // The NFC preference is saved as false and face matching as true. The chip tests save NFC
        // as true after calling this.
        SharePreferenceUtility.savePreferenceValue(app, app.getString(R.string.sharepreference_nfc), false)
        SharePreferenceUtility.savePreferenceValue(app, app.getString(R.string.sharepreference_facila_matching), true)
    }

    /** SkipNFCLivenessActivity as the routing opens it. */
    private fun hub(): Activity = Robolectric.buildActivity(SkipNFCLivenessActivity::class.java,
        Intent(app, SkipNFCLivenessActivity::class.java).putExtra(app.getString(R.string.doc_key), app.getString(R.string.e_passport))).setup().get()

    /** SkipNFCLivenessActivity as the routing opens it, and the selfie screen it opens for a result. */
    private fun startLiveness(): Pair<Activity, Intent> {
        val hub = hub()
        var started: Intent? = null
        // The hub may start the selfie screen only after some work, so its started-for-result
        // intent is polled.
        assertTrue(until { started = shadowOf(hub).nextStartedActivityForResult?.intent; started != null })
        assertEquals(LivenessMainActivity::class.java.name, started!!.component!!.className)
        // The intent is returned with the hub so that the selfie's result can be sent back against
        // the same request.
        return hub to started!!
    }

    /** The person holds their face to the front camera in the oval and taps start; returns once the selfie is taken. */
    private fun takeSelfie(hub: Activity, started: Intent) {
        // The screen is built from the intent the hub started, so it gets the hub's extras.
        val screen = Robolectric.buildActivity(LivenessMainActivity::class.java, started).setup().get()
        // One draw pass of the whole window into an off-screen bitmap means the screen's views
        // have been laid out and drawn once before the start tap.
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        screen.binding.lytStartRecording.performClick()
        // The screen finishes after taking the selfie, which it leaves in Utility.liveImage.
        assertTrue(until { screen.isFinishing })
        assertNotNull(Utility.getInstance().liveImage)
        // The hub gets RESULT_OK with no data, as after a successful selfie.
        shadowOf(hub).receiveResult(started, Activity.RESULT_OK, null)
    }

    /** The texts that a screen's fragment shows, its lists' rows included. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The comparison screen as the flow opens it, once its tabs are up; each tab's title with its texts. */
    private fun comparisonTabs(opened: ComparisionSuccessful? = null): Map<String, List<String>> {
        var next: Intent? = null
        // With a screen already given, the || short-circuits and nothing is polled. Otherwise each
        // poll takes the next started intent and drops those of other screens until
        // ComparisionSuccessful is started.
        assertTrue(opened != null || until { next = shadowOf(app).nextStartedActivity?.takeIf { it.component!!.className == ComparisionSuccessful::class.java.name }; next != null })
        // setup() runs create, start and resume on the screen built from that intent.
        val screen = opened ?: Robolectric.buildActivity(ComparisionSuccessful::class.java, next).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)!!
        // This waits for one fragment per tab, so every tab's fragment is attached before its
        // texts are read.
        assertTrue(until { tabs.tabCount > 0 && screen.supportFragmentManager.fragments.size == tabs.tabCount })
        // Three more seconds of looper time let the fragments fill their views and lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The map is keyed by fragment class name, so two fragments of one class would leave only
        // the last one in it.
        return screen.supportFragmentManager.fragments.associate { it.javaClass.simpleName to texts(it.requireView()) }
    }

    @Test
    fun theSelfieIsMatchedAndTheResultReachesTheHostWithTheCompanyScanStored() {
        afterPassportScan()
        // The host's QR value is expected back as the stored scan's code.
        RentabexSDK.getInstance().setQRCodeValue("QR-FROM-HOST")
        val (hub, started) = startLiveness()
        takeSelfie(hub, started)
        // The result reaches the listener only after the face match and the uploads, so it is
        // polled.
        assertTrue(until { results.isNotEmpty() })
        // single() also checks that the listener was called exactly once.
        val json = results.single()!!
        val verification = json.getJSONObject(app.getString(R.string.verification))
        // A percentage of at least 50 counts as a match; the font-scale test sets 49 to get a
        // failure.
        assertTrue(verification.getInt("match_percentage") >= 50)
        assertTrue(verification.getBoolean("aml"))
        assertEquals("L898902C3", json.getJSONObject(app.getString(R.string.scanning)).getString(app.getString(R.string.scan_result_doc_number)))
        // This is the latitude from setUp's last known location, compared within 1e-9.
        assertEquals(23.588, json.getJSONObject(app.getString(R.string.locationjson_title)).getDouble(app.getString(R.string.location_lat)), 1e-9)
        val images = json.getJSONObject("images")
        // Each of the four image keys must hold a URL under the stub's files/, which means the
        // picture was uploaded.
        listOf(R.string.beforeCropFront, R.string.afterCropFront, R.string.scanImage, R.string.livenessImage)
            .forEach { assertTrue(images.getString(app.getString(it)).startsWith(backend.baseUrl() + "files/")) }
        // The stub keeps the company scans it received, and exactly one is expected.
        val scan = backend.scans().single()
        assertEquals("QR-FROM-HOST", scan.get("scan_code").asString)
        assertEquals("Passport", scan.get("scan_type").asString)
        // Status 1 marks a completed flow; the cancelled-selfie test expects 0.
        assertEquals(1, scan.get("scan_status").asInt)
        // The two are compared as parsed Gson trees, so key order and spacing in the stored text
        // do not matter.
        assertEquals(JsonParser.parseString(json.toString()), scan.get("scan_data"))
        // The hub closes once the result has been sent.
        assertTrue(hub.isFinishing)
    }

    @Test
    fun withTheResultScreenOnTheThreeTabsShowTheScanTheChipAndTheVerification() {
        OtherConstant.getInstance().setAppname()
        afterPassportScan()
        // With NFC on, the flow goes through the chip screen before it reaches the hub.
        SharePreferenceUtility.savePreferenceValue(app, app.getString(R.string.sharepreference_nfc), true)
        // The scan's number and dates are replaced by those the passport chip fixture is read
        // with.
        Utility.getInstance().apply { passportNumber = "A12345678"; dateOfBirth = "850315"; expiryDate = "300101" }
        // This lets the NFC screen's success sheet run its animation to the end; tearDown clears
        // it.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        StandInChip.switchNfc(true)
        val nfc = Robolectric.buildActivity(WaitingForNfcActivity::class.java,
            Intent(app, WaitingForNfcActivity::class.java).putExtra(app.getString(R.string.doc_key), app.getString(R.string.e_passport))).setup().get()
        // The chip must be accepted by the screen, after which the hub is expected to start.
        assertTrue(StandInChip.load(Paths.get("stubs/chips/passport.json")).present(nfc))
        assertTrue(until { shadowOf(app).nextStartedActivity?.component?.className == SkipNFCLivenessActivity::class.java.name })
        val (hub, started) = startLiveness()
        takeSelfie(hub, started)
        // With the result screen on, the flow opens ComparisionSuccessful itself, and the helper
        // waits for that.
        val tabs = comparisonTabs()
        assertTrue(tabs["ScanningFragment"]!!.contains("A12345678"))
        assertTrue(tabs["NFCFragment"]!!.contains("MUSCAT"))
        assertTrue(tabs["VerificationFragment"]!!.contains(app.getString(R.string.identity_verified_success)))
        // While the result screen shows, nothing has reached the host yet.
        assertTrue(results.isEmpty())
    }

    /** The chip held to the NFC screen after the scan of the document; the chip tab of the comparison screen that follows. */
    private fun chipTab(document: Int, chip: StandInChip, number: String, birth: String, expiry: String): List<String> {
        // The front-page image is taken from the scanned page that afterPassportScan set.
        Utility.getInstance().apply {
            selectedDoc = app.getString(document); passportNumber = number; dateOfBirth = birth; expiryDate = expiry
            scannedIdFrontView = scannedImage
        }
        val nfc = Robolectric.buildActivity(WaitingForNfcActivity::class.java,
            Intent(app, WaitingForNfcActivity::class.java).putExtra(app.getString(R.string.doc_key), app.getString(document))).setup().get()
        assertTrue(chip.present(nfc))
        assertTrue(until { shadowOf(app).nextStartedActivity?.component?.className == SkipNFCLivenessActivity::class.java.name })
        // A comparison screen is built directly and passed in as already opened, so no started
        // intent is awaited. Only its chip tab's texts are returned.
        return comparisonTabs(Robolectric.buildActivity(ComparisionSuccessful::class.java).setup().get())["NFCFragment"]!!
    }

    @Test
    fun theChipTabShowsTheIdCardsDatesAndThePassportsFieldsAfterAnEmptyPlaceOfBirth() {
        OtherConstant.getInstance().setAppname()
        afterPassportScan()
        SharePreferenceUtility.savePreferenceValue(app, app.getString(R.string.sharepreference_nfc), true)
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        StandInChip.switchNfc(true)
        // The passport fixture gets an empty placeOfBirth in dg11, and the tab must still show the
        // fields that follow it.
        val emptyPlaceOfBirth = changedChip("passport") { getJSONObject("dg11").put("placeOfBirth", "") }
        assertTrue(chipTab(R.string.e_passport, emptyPlaceOfBirth, "A12345678", "850315", "300101")
            .contains("DIRECTORATE GENERAL OF PASSPORTS"))
        // The ID card's issue and birth dates are expected as yyyy-MM-dd.
        assertTrue(chipTab(R.string.id_card, StandInChip.load(Paths.get("stubs/chips/oman-id.json")), "104857263", "900521", "290830")
            .containsAll(listOf("2019-08-31", "1990-05-21")))
    }

    /** Also: an unspecified sex shows as no sex, missing MRZ lines as none, and the page images get one margin under a font scale. */
    @Test
    @Config(fontScale = 1.3f)
    fun aMatchUnder50IsShownAsAFailureAndAWatchListHitFailsTheAMLCheck() {
        OtherConstant.getInstance().setAppname()
        afterPassportScan(name = "Watched Person Sample")
        // 49 is one below the match the first test requires, and < is the MRZ filler for an
        // unspecified sex.
        Utility.getInstance().apply { matchPercentage = 49; gender = "<" }
        val screen = Robolectric.buildActivity(ComparisionSuccessful::class.java).setup().get()
        // This takes and drops any intent started so far, so later checks of started screens do
        // not see it.
        shadowOf(app).nextStartedActivity
        val tabs = comparisonTabs(screen)
        val verification = tabs["VerificationFragment"]!!
        assertTrue(verification.containsAll(listOf(app.getString(R.string.identity_verified_fail), app.getString(R.string.verification_low))))
        assertTrue(tabs["ScanningFragment"]!!.contains("Watched Person Sample"))
        // The unspecified sex must show neither as Male nor as text containing null.
        assertFalse(tabs["ScanningFragment"]!!.any { it == "Male" || "null" in it })
        fun topMargin(id: Int) = (screen.findViewById<View>(id)!!.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Under font scale 1.3, both page images must keep equal top margins.
        assertEquals(topMargin(R.id.img_back_page), topMargin(R.id.img_front_page))

        var checked = false
        // The flag is set to true first, so reading false afterwards shows that the AML call set
        // it.
        DocumentImages.getInstance().isAMLSucess = true
        // The listener is registered before the calls start, and flips checked once they have
        // answered.
        AMLAutoCrop.setListner { checked = true }
        // The name seeded for this test is the one expected to hit the watch list.
        AMLAutoCrop.callAML("Watched Person Sample", "1970-01-01", "XXX", "L898902C3", "XX")
        AMLAutoCrop.callAutoCropAPI(screen)
        assertTrue(until { checked })
        assertFalse(DocumentImages.getInstance().isAMLSucess)
    }

    @Test
    fun aRefusedFaceMatchKeyCheckGoesBackToTheDocumentChoice() {
        afterPassportScan()
        // The stub is expected to refuse this token in the face-match key check.
        System.setProperty("rentabex.check_token", "revoked-token")
        val (hub, started) = startLiveness()
        // The selfie bytes are put in place directly instead of running the selfie screen.
        Utility.getInstance().liveImage = javaClass.getResourceAsStream("/astronaut-face.jpg")!!.readBytes()
        shadowOf(hub).receiveResult(started, Activity.RESULT_OK, null)
        // A refused key check sends the flow back to document selection and sends nothing to the
        // host.
        assertTrue(until { shadowOf(app).nextStartedActivity?.component?.className == SelectDocumentActivity::class.java.name })
        assertTrue(results.isEmpty())
    }

    @Test
    fun aFeatureCheckThatCantReachTheServerReachesTheHostAsAFailure() {
        // No server is expected to answer at this address.
        val noServer = "http://127.0.0.1:9/"
        afterPassportScan()
        // Both the base URL and the second init point at that address, so the hub's feature check
        // cannot reach a server.
        OtherConstant.getInstance().mainBaseUrl = noServer
        OtherConstant.getInstance().appName = "Overify"
        RentabexSDK.getInstance().init("demo-sdk-token", "demo-company-uuid", noServer, "demo-agent@example.com",
            object : SDKIntListener {
                override fun onInitSuccess() {}
                override fun onInitFail() {}
            })
        val checking = hub()
        // The wait is for exactly one result and a finishing hub; all() then shows that the result
        // came through onFailure.
        assertTrue(until { results.size == 1 && checking.isFinishing })
        assertTrue(results.all { it == null })
    }

    @Test
    fun withoutASelfieAnIncompleteResultIsSentAndTheScanStartsAgain() {
        afterPassportScan()
        val (hub, started) = startLiveness()
        // Cancelling the selfie screen comes back to the hub as RESULT_CANCELED.
        shadowOf(hub).receiveResult(started, Activity.RESULT_CANCELED, null)
        assertTrue(until { results.isNotEmpty() })
        val json = results.single()!!
        // The incomplete result is marked as not completed and carries no liveness image.
        assertFalse(json.getBoolean("flow_completed"))
        assertFalse(json.getJSONObject("images").has(app.getString(R.string.livenessImage)))
        val scan = backend.scans().single()
        // Status 0 marks the incomplete scan, against 1 for a completed flow.
        assertEquals(0, scan.get("scan_status").asInt)
        // This test sets no QR value, and the stored code is expected to be 50 characters long.
        assertEquals(50, scan.get("scan_code").asString.length)
        // After sending the incomplete result, the flow starts the scan again.
        assertEquals(StartScanningActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
