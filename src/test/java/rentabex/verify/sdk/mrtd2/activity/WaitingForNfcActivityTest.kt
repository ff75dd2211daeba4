package rentabex.verify.sdk.mrtd2.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import java.nio.file.Files
import java.nio.file.Paths
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.SDKIntListener
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.model.TagProvider
import rentabex.verify.sdk.mrtd2.resultcallback.ResultListener
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.IDCardNFCData
import rentabex.verify.sdk.utils.LivenessData
import stubs.backend.StubBackend
import stubs.nfc.StandInChip

/** The stand-in chip of stubs/chips/NAME.json with its data changed, e.g. a field left off. */
internal fun changedChip(name: String, change: JSONObject.() -> Unit): StandInChip {
    // The fixture's face is pointed at the absolute path of the test face picture, so the edited
    // copy does not depend on where the temporary file lives. The change is then applied to the
    // parsed JSON.
    val data = JSONObject(Files.readString(Paths.get("stubs/chips/$name.json")))
        .put("face", Paths.get("src/test/resources/astronaut-face.jpg").toAbsolutePath().toString()).apply(change)
    // writeString returns the temporary path, which is then loaded like any fixture.
    return StandInChip.load(Files.writeString(Files.createTempFile("chip", ".json"), data.toString()))
}

/** Job O3: WaitingForNfcActivity reads the chip held to the phone with the MRZ that the scan left, after RentabexSDK.init. */
@RunWith(RobolectricTestRunner::class)
class WaitingForNfcActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = startOldBackend()
        val url = backend.baseUrl()
        var initialized = false
        RentabexSDK.getInstance().init("demo-sdk-token", "demo-company-uuid", url, "demo-agent@example.com",
            object : SDKIntListener {
                override fun onInitSuccess() { initialized = true }
                override fun onInitFail() {}
            })
        // init answers through the listener, possibly later, so the flag is polled.
        assertTrue(until { initialized })
        // Each test starts with NFC on; the settings test turns it off itself.
        StandInChip.switchNfc(true)
    }

    @After
    fun tearDown() {
        stopOldBackend(backend)
        // This property is set only by tests that call windowsShown().
        System.clearProperty("robolectric.areWindowsMarkedVisible")
    }

    /** Runs the main looper with the wall clock until done() or 20 s have passed. */
    private fun until(done: () -> Boolean) = runMainLooperUntil(20_000, 10, done)

    /** The NFC screen as the scan opens it, with the scan's document number, birth and expiry dates (YYMMDD). */
    private fun nfcScreen(document: Int, number: String, birth: String, expiry: String): Activity =
        nfcController(document, number, birth, expiry).get()

    /**
     * The controller is returned so that a test can pause, stop, restart and resume the same
     * screen.
     */
    private fun nfcController(document: Int, number: String, birth: String, expiry: String): ActivityController<WaitingForNfcActivity> {
        val doc = app.getString(document)
        Utility.getInstance().apply {
            // The chip is read with the number and YYMMDD dates seeded here, as the scan would
            // leave them.
            selectedDoc = doc; passportNumber = number; dateOfBirth = birth; expiryDate = expiry
            name = "AL HARTHI SALIM NASSER"; nationality = "OMN"; country = "OMN"
            // The scanned page image comes from the app's face_not_found drawable.
            scannedImage = Files.readAllBytes(Paths.get("src/main/res/drawable/face_not_found.png"))
        }
        val intent = Intent(app, WaitingForNfcActivity::class.java).putExtra(app.getString(R.string.doc_key), doc)
        // setup() runs the screen through create, start and resume before any chip is presented.
        return Robolectric.buildActivity(WaitingForNfcActivity::class.java, intent).setup()
    }

    /** The phone shows the screens' windows, so that the success sheet's animation runs to its end. */
    private fun windowsShown() = System.setProperty("robolectric.areWindowsMarkedVisible", "true")

    private fun chip(name: String) = StandInChip.load(Paths.get("stubs/chips/$name.json"))

    /** Waits for the next screen that the SDK starts and returns it. */
    private fun nextScreen(): Intent {
        var next: Intent? = null
        assertTrue(until { next = shadowOf(app).nextStartedActivity; next != null })
        return next!!
    }

    @Test
    fun aPassportsChipIsReadAndStoredThenLivenessFollows() {
        // This is set before the screen is built, so the success sheet can finish and the next
        // screen can start.
        windowsShown()
        val screen = nfcScreen(R.string.e_passport, "A12345678", "850315", "300101")
        assertTrue(chip("passport").present(screen))

        val next = nextScreen()
        assertEquals(SkipNFCLivenessActivity::class.java.name, next.component!!.className)
        // The document extra is passed on unchanged to the liveness screen.
        assertEquals(app.getString(R.string.e_passport), next.getStringExtra(app.getString(R.string.doc_key)))
        val data = NFCFragment.nfcData!!
        assertEquals("A12345678", data.getString(app.getString(R.string.passdocumentNumber)))
        assertEquals("MUSCAT", data.getString(app.getString(R.string.passplaceOfBirth)))
        assertEquals("SALIM NASSER", LivenessData.getInstance().eDocument.personDetails.name)
        // A successful read leaves skipNFC off.
        assertFalse(OtherConstant.getInstance().skipNFC)
    }

    @Test
    fun anOmanIdCardsChipIsReadAndStoredThenLivenessFollows() {
        windowsShown()
        val screen = nfcScreen(R.string.id_card, "104857263", "900521", "290830")
        assertTrue(chip("oman-id").present(screen))

        assertEquals(SkipNFCLivenessActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("FATMA SALIM AL BUSAIDI", NFCFragment.nfcData!!.getString(app.getString(R.string.idcardfullNameEnglish)))
        assertEquals("SAMPLE TRADING LLC", IDCardNFCData.getInstance().companyNameEnglish)
        assertEquals("2019-08-31", NFCFragment.nfcData!!.getString(app.getString(R.string.idcardissueDate)))
        assertEquals("1990-05-21", IDCardNFCData.getInstance().dateOfBirth)
        assertNotNull(LivenessData.getInstance().nfcImage)
        // The tag is expected to be disconnected once the read is done.
        assertFalse(TagProvider.getTag().isConnected)
    }

    @Test
    fun anIdCardWhoseDataGroupDoesNotParseShowsTheFailureSheet() {
        // windowsShown() is not called here; only the failure sheet is waited for.
        val screen = nfcScreen(R.string.id_card, "104857263", "900521", "290830")
        // With fullNameArabic removed, the card's data group fails to parse.
        assertTrue(changedChip("oman-id") { getJSONObject("card").remove("fullNameArabic") }.present(screen))
        assertTrue(until { failureSheet(null) != null })
        // A failed read starts no next screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** The failure sheet shown after `previous`, or null. */
    private fun failureSheet(previous: Dialog?): Dialog? =
        ShadowDialog.getLatestDialog()?.takeIf { it !== previous && it.isShowing && it.findViewById<View>(R.id.btn_retry) != null }

    @Test
    fun aChipOfAnotherDocumentShowsTheFailureSheetAndIsSkippedOnceTheRetriesReachMaxTry() {
        val screen = nfcScreen(R.string.id_card, "104857263", "900521", "290830")
        // A passport's chip is presented to a screen that expects an ID card.
        val otherChip = chip("passport")
        var sheet: Dialog? = null
        // Each of three wrong reads must show a new sheet with the scan_not_complete_desc2 text
        // and start nothing, and retry is then tapped.
        repeat(3) {
            assertTrue(otherChip.present(screen))
            assertTrue(until { failureSheet(sheet)?.also { sheet = it } != null })
            assertEquals(app.getString(R.string.scan_not_complete_desc2),
                sheet!!.requireViewById<TextView>(R.id.txt_scan_not_complete_desc1).text.toString())
            assertNull(shadowOf(app).nextStartedActivity)
            sheet!!.requireViewById<View>(R.id.btn_retry).performClick()
        }

        // The fourth wrong read is not refused: the screen skips the chip, starts the liveness
        // screen and sets skipNFC.
        assertTrue(otherChip.present(screen))
        assertEquals(SkipNFCLivenessActivity::class.java.name, nextScreen().component!!.className)
        assertTrue(OtherConstant.getInstance().skipNFC)
    }

    @Test
    fun withNfcOffTheScreenOffersTheNfcSettingsAndReadsTheChipOnceItIsTurnedOnThere() {
        windowsShown()
        StandInChip.switchNfc(false)
        val controller = nfcController(R.string.e_passport, "A12345678", "850315", "300101")
        val screen = controller.get()
        // With NFC off, the screen shows its turn-on panel and does not take the chip.
        val panel = screen.requireViewById<View>(R.id.nfc_dialog_turnon)
        assertEquals(View.VISIBLE, panel.visibility)
        assertFalse(chip("passport").present(screen))

        // The panel's button opens the system NFC settings.
        panel.requireViewById<View>(R.id.btn_retry).performClick()
        val settings = nextScreen()
        assertEquals(Settings.ACTION_NFC_SETTINGS, settings.action)
        // The owner turns NFC on there and comes back with back, which gives RESULT_CANCELED.
        controller.pause().stop()
        // NFC is switched on while the screen is stopped. Restart, the cancelled result and resume
        // then follow, in the order Android uses when an activity is returned to.
        StandInChip.switchNfc(true)
        controller.restart()
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        controller.resume()
        // Once the screen is back with NFC on, the same chip is read.
        assertTrue(chip("passport").present(screen))
        assertEquals(SkipNFCLivenessActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun leavingWithBackSendsThePartialCompanyScanAndStartsScanningAgain() {
        var result: JSONObject? = null
        // This listener catches the partial result.
        RentabexSDK.getInstance().setResultListener(object : ResultListener {
            override fun onResultData(allStepData: JSONObject?, docType: String?) { result = allStepData }
            override fun onFailure() {}
        })
        val screen = nfcScreen(R.string.e_passport, "A12345678", "850315", "300101")
        // The back image asks for confirmation, and yes is tapped in the dialog it opens.
        screen.requireViewById<View>(R.id.img_back).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.btn_yes).performClick()

        val next = nextScreen()
        assertEquals(StartScanningActivity::class.java.name, next.component!!.className)
        // The restarted scan screen gets needTocallCompanyScan set to true, and by then the
        // partial result has reached the listener.
        assertTrue(next.getBooleanExtra("needTocallCompanyScan", false))
        assertNotNull(result)
        assertTrue(screen.isFinishing)
    }
}
