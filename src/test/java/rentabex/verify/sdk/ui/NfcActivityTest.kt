package rentabex.verify.sdk.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import rentabex.verify.sdk.runMainLooperUntil
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.data.repository.SkipLiveNessRepository
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.IDCardNFCData
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdkNew.R
import stubs.backend.StubBackend
import stubs.nfc.StandInChip

/** Job N3: NfcActivity reads the chip held to the phone with the MRZ that the scan left, as after CameraXLiveActivity. */
@RunWith(RobolectricTestRunner::class)
class NfcActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var controller: ActivityController<NfcActivity>

    @Before
    fun setUp() {
        backend = StubBackend.start(0, Paths.get("stubs/backend-data.json"))
        // This is set before initKoin and initialize run and cleared in tearDown, so each test
        // uses its own backend's URL.
        System.setProperty("rentabex.sdkBaseUrl", backend.baseUrl() + "api/v1/tenant/sdk/")
        KoinEnvironment.initKoin(app)
        // Only the AuthCallback sets this flag, so the wait below fails setUp unless
        // initialization succeeds within 20 s.
        var initialized = false
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, object : AuthCallback {
            override fun initializeResponse(isSuccess: Boolean, message: String?) { initialized = isSuccess }
        })
        assertTrue(until { initialized })
        // Every test starts with NFC on; the NFC-off test switches it off itself before opening
        // the screen.
        StandInChip.switchNfc(true)
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next setUp call initKoin again on a fresh global context.
        GlobalContext.stopKoin()
        backend.stop()
        System.clearProperty("rentabex.sdkBaseUrl")
        // Only windowsShown sets this property; clearing it returns the tests that don't call
        // windowsShown to Robolectric's default.
        System.clearProperty("robolectric.areWindowsMarkedVisible")
        // Reflection sets the manager's static instance field to null, so the next test does not
        // reach this test's manager through that field.
        VerifySDKManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper with the wall clock until done() or 20 s have passed. */
    private fun until(done: () -> Boolean) = runMainLooperUntil(20_000, 10, done)

    /** The NFC screen as the scan opens it, with the scan's document number, birth and expiry dates (YYMMDD). */
    private fun nfcScreen(document: Int, number: String, birth: String, expiry: String): Activity {
        val doc = app.getString(document)
        Utility.getInstance().apply {
            selectedDoc = doc; passportNumber = number; dateOfBirth = birth; expiryDate = expiry
            scannedImage = Files.readAllBytes(Paths.get("src/main/res/drawable/face_not_found.png"))
        }
        val intent = Intent(app, NfcActivity::class.java).putExtra(app.getString(R.string.doc_key), doc)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // setup() takes the activity through create, start, postCreate, resume and visible. The
        // controller is kept so that a test can later pause, stop, restart and resume the same
        // screen.
        controller = Robolectric.buildActivity(NfcActivity::class.java, intent).setup()
        return controller.get()
    }

    /** The phone shows the screens' windows, so that the success sheet's animation runs to its end. */
    private fun windowsShown() = System.setProperty("robolectric.areWindowsMarkedVisible", "true")

    private fun chip(name: String) = StandInChip.load(Paths.get("stubs/chips/$name.json"))

    /** The sample passport's chip, its DG11 holding a permanent address field that is present but empty. */
    private fun passportWithEmptyAddress(): StandInChip {
        val d = JsonParser.parseString(Files.readString(Paths.get("stubs/chips/passport.json"))).asJsonObject
        // The chip's face becomes the JPEG under the test resources, given as an absolute path.
        d.addProperty("face", Paths.get("src/test/resources/astronaut-face.jpg").toAbsolutePath().toString())
        d.getAsJsonObject("dg11").addProperty("permanentAddress", "")
        // The edited JSON is written to a temporary file because load takes a path.
        return StandInChip.load(Files.createTempFile("passport", ".json").also { Files.writeString(it, d.toString()) })
    }

    /**
     * Robolectric removes the intent it returns from the application's queue. Each started screen
     * is therefore seen once, and the call gives null while none has started.
     */
    private fun nextScreen(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun aPassportsChipIsReadStoredAndItsFaceUploaded() {
        windowsShown()
        val screen = nfcScreen(R.string.e_passport, "A12345678", "850315", "300101")
        // present only hands the chip over; the outcome is awaited below through the screen that
        // starts next.
        assertTrue(passportWithEmptyAddress().present(screen))

        var next: Intent? = null
        assertTrue(until { next = nextScreen(); next != null })
        assertEquals(SkipNfcLiveNessActivity::class.java.name, next!!.component!!.className)
        val data = NFCFragment.nfcData!!
        assertEquals("A12345678", data.getString(app.getString(R.string.passdocumentNumber)))
        // The scan's YYMMDD 850315 is stored as 1985-03-15, with the century filled in.
        assertEquals("1985-03-15", data.getString(app.getString(R.string.passdateOfBirth)))
        assertEquals("MUSCAT", data.getString(app.getString(R.string.passplaceOfBirth)))
        assertEquals("OMN", LivenessData.getInstance().eDocument.personDetails.nationality)
        // The chip's data as the submission sends it
        assertEquals("A12345678", GlobalContext.get().get<SkipLiveNessRepository>().createData(true, 2, false).nfc!!.documentNo)
        // The face upload is checked after the next screen has started, so its file key gets its
        // own wait.
        assertTrue(until { Utility.getInstance().getFileKeyForArtifact(ArtifactType.NFC_IMAGE) != null })
        // A successful read leaves skipNFC false, in contrast to the retry test, where it ends
        // true.
        assertFalse(OtherConstant.getInstance().skipNFC)
    }

    @Test
    fun anOmanIdCardsChipIsReadStoredAndItsFaceUploaded() {
        windowsShown()
        val screen = nfcScreen(R.string.id_card, "104857263", "900521", "290830")
        assertTrue(chip("oman-id").present(screen))

        var next: Intent? = null
        assertTrue(until { next = nextScreen(); next != null })
        assertEquals(SkipNfcLiveNessActivity::class.java.name, next!!.component!!.className)
        val data = NFCFragment.nfcData!!
        assertEquals("FATMA SALIM AL BUSAIDI", data.getString(app.getString(R.string.idcardfullNameEnglish)))
        assertEquals("1990-05-21", data.getString(app.getString(R.string.idcarddateOfBirth)))
        assertEquals("SAMPLE TRADING LLC", IDCardNFCData.getInstance().companyNameEnglish)
        // The chip's eight-digit dates as the submission sends them
        assertEquals("1990-05-21", GlobalContext.get().get<SkipLiveNessRepository>().createData(true, 1, false).nfc!!.dateOfBirth)
        // The chip's face is kept in LivenessData as well as uploaded.
        assertNotNull(LivenessData.getInstance().nfcImage)
        assertTrue(until { Utility.getInstance().getFileKeyForArtifact(ArtifactType.NFC_IMAGE) != null })
    }

    /** The failure sheet shown after `previous`, or null. */
    private fun failureSheet(previous: Dialog?): Dialog? =
        ShadowDialog.getLatestDialog()?.takeIf { it !== previous && it.isShowing && it.findViewById<View>(R.id.btn_retry) != null }

    @Test
    fun aChipOfAnotherDocumentShowsTheFailureSheetAndIsSkippedOnceTheRetriesReachMaxTry() {
        val screen = nfcScreen(R.string.e_passport, "A12345678", "850315", "300101")
        // This chip belongs to another document than the passport number and dates set above, so
        // its reads fail.
        val otherChip = chip("oman-id")
        var sheet: Dialog? = null
        repeat(3) {
            assertTrue(otherChip.present(screen))
            // The found dialog becomes sheet, so the next round waits for a different dialog
            // instance instead of matching this one again.
            assertTrue(until { failureSheet(sheet)?.also { sheet = it } != null })
            assertEquals(app.getString(R.string.passport_scan_not_complete_desc),
                sheet!!.requireViewById<TextView>(R.id.txt_scan_not_complete_desc1).text.toString())
            assertNull(nextScreen())
            sheet!!.requireViewById<View>(R.id.btn_retry).performClick()
        }

        // The fourth presentation shows no failure sheet: the flow sets skipNFC and starts the
        // next screen.
        assertTrue(otherChip.present(screen))
        var next: Intent? = null
        assertTrue(until { next = nextScreen(); next != null })
        assertEquals(SkipNfcLiveNessActivity::class.java.name, next!!.component!!.className)
        assertTrue(OtherConstant.getInstance().skipNFC)
        // The check is made against the third sheet, so any later dialog with a retry button would
        // fail the test.
        assertNull(failureSheet(sheet)) // the skip shows no further failure sheet
    }

    @Test
    fun withNfcOffTheScreenOffersTheNfcSettings() {
        windowsShown()
        // NFC is switched off before the screen opens, so the screen comes up with its turn-on
        // panel.
        StandInChip.switchNfc(false)
        val screen = nfcScreen(R.string.e_passport, "A12345678", "850315", "300101")
        val panel = screen.requireViewById<View>(R.id.nfc_dialog_turnon)
        assertEquals(View.VISIBLE, panel.visibility)
        // With NFC off, present reports false.
        assertFalse(chip("passport").present(screen))

        panel.requireViewById<View>(R.id.btn_retry).performClick()
        // The panel's button starts the NFC settings for a result, checked here on the activity's
        // shadow.
        val settings = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_NFC_SETTINGS, settings.action)
        // This also takes the settings intent off the application's queue, so the wait below finds
        // the following screen and not the settings.
        assertEquals(Settings.ACTION_NFC_SETTINGS, nextScreen()!!.action)
        assertEquals(View.GONE, panel.visibility)

        // The owner switches NFC on there and comes back with back (a cancelled result); the chip is then read
        controller.pause().stop()
        StandInChip.switchNfc(true)
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        assertTrue(chip("passport").present(screen))
        var next: Intent? = null
        assertTrue(until { next = nextScreen(); next != null })
        assertEquals(SkipNfcLiveNessActivity::class.java.name, next!!.component!!.className)
    }
}
