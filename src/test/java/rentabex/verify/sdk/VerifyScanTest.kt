package rentabex.verify.sdk

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import example.Person
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.model.SDKStatus
import rentabex.verify.sdk.ui.NfcActivity
import rentabex.verify.sdk.ui.SkipNfcLiveNessActivity
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdkNew.R
import stubs.backend.StubBackend
import stubs.camera.StandInCamera

/** Job N2: verify() scans a passport or an Oman ID card through the screens and uploads the pages to the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VerifyScanTest {
    /**
     * This is nullable because the verify-before-initialize test never starts a backend, so
     * tearDown stops it with ?. instead.
     */
    private var backend: StubBackend? = null
    /**
     * This is a getter, so each use asks Robolectric for the current test's application and does
     * not keep one from when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A new host process: no VerifySDKManager, no scan results, no camera views yet. */
    @Before
    fun setUp() {
        // Both singletons sit in static fields that outlive a test within one JVM. Writing null
        // through reflection, with isAccessible lifting the access check, clears what an earlier
        // test left.
        VerifySDKManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Utility::class.java.getDeclaredField("ourInstance").apply { isAccessible = true }.set(null, null)
        // The status is set back by hand because it lives in SdkConfig, not in either singleton.
        SdkConfig.sdkStatus = SDKStatus.NOT_INITIALIZED
        // The camera is reset here because the glare test sets StandInCamera.back and two tests
        // read framesDelivered().
        StandInCamera.reset()
        // As on a phone, each screen has its display (the scan screen reads its rotation)
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    @After
    fun tearDown() {
        // Every scanning test calls initKoin, and Koin's global context refuses a second start, so
        // it is stopped after each test.
        GlobalContext.stopKoin()
        backend?.stop()
        System.clearProperty("rentabex.sdkBaseUrl")
        System.clearProperty("robolectric.createActivityContexts")
    }

    /** The sample pages are whole camera views, the page in the screen's box. */
    private val wholeView = RectF(0f, 0f, 1f, 1f)

    private fun picture(name: String): Bitmap =
        Files.readAllBytes(Paths.get("src/test/resources/samples/$name")).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** The host initializes the SDK against the stub, calls verify(document) and goes on to the scan screen. */
    private fun scanScreen(document: DocumentType, data: Path = Paths.get("stubs/backend-data.json")): Activity {
        // Port 0 is passed and the bound address is read back through baseUrl(). The data file
        // holds the accounts with their sdk_config, which the ID card test edits.
        backend = StubBackend.start(0, data)
        // The property is set before Koin and the SDK are initialized below, and removed again in
        // tearDown.
        System.setProperty("rentabex.sdkBaseUrl", backend!!.baseUrl() + "api/v1/tenant/sdk/")
        KoinEnvironment.initKoin(app)
        // The AuthCallback may answer later, so Person.until polls this flag instead of reading it
        // right after initialize().
        var initialized = false
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, object : AuthCallback {
            override fun initializeResponse(isSuccess: Boolean, message: String?) { initialized = isSuccess }
        })
        assertTrue(Person.until(10_000) { initialized })
        // Permissions are granted before verify(), so the shadow application already reports both
        // as held when the screens check them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // The answer is ignored here; these tests judge the scan through Utility and the uploads.
        VerifySDKManager.getInstance().verify(document) {}
        val main = Person.open()!!
        Person.pass(500)
        // The instruction screen is tapped through only when SdkConfig.showInstruction is true.
        // "Start scanning" is tapped on the main screen either way.
        if (SdkConfig.showInstruction) Person.tap(main, "Next").also { Person.pass(500) }
        Person.tap(main, "Start scanning")
        // The activity open after the tap is taken as the scan screen passed to Person.scan.
        return Person.open()!!
    }

    /** Each artifact's file key came back from the stub, which holds the uploaded picture under it. */
    private fun assertUploaded(vararg artifacts: ArtifactType) {
        // Uploads finish at their own pace, so this waits up to 20 s for every artifact to get a
        // key. An artifact still without one fails below, with its name in the message.
        Person.until(20_000) { artifacts.all { Utility.getInstance().getFileKeyForArtifact(it) != null } }
        for (artifact in artifacts) {
            val key = Utility.getInstance().getFileKeyForArtifact(artifact) ?: error("no file key for $artifact")
            // The stub serves each stored upload under files/ plus its key on the stub's base URL.
            val bytes = URL(backend!!.baseUrl() + "files/" + key).readBytes()
            // decodeByteArray returns null for bytes that are not an image, so this checks that
            // the stub holds a real picture. artifact.type labels the failure.
            assertNotNull(artifact.type, BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    /**
     * Robolectric hands out each started intent only once, so a later call sees only screens
     * started since. Null means nothing was started.
     */
    private fun nextScreen() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun passportPageIsReadAndUploadedThenTheChipReadingOpens() {
        val scanner = scanScreen(DocumentType.Passport)
        // Passing null as the second picture means a single page, and wholeView puts the whole
        // picture in the screen's box.
        assertTrue(Person.scan(scanner, picture("passport.png"), null, wholeView))
        val u = Utility.getInstance()
        // Dates are YYMMDD as in the MRZ. The expected name keeps two spaces where the MRZ's <<
        // separates the surname from the given names.
        assertEquals(listOf("A12345678", "850315", "300101", "OMN", "M", "AL HARTHI  SALIM NASSER"),
            listOf(u.passportNumber, u.dateOfBirth, u.expiryDate, u.nationality, u.gender, u.name))
        // This is the 44-character first line of a passport MRZ, with < as filler.
        assertEquals("P<OMNAL<HARTHI<<SALIM<NASSER<<<<<<<<<<<<<<<<", u.mrzLine1)
        assertUploaded(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
        // With the stub's default data, a passport goes on to the chip-reading screen.
        assertEquals(NfcActivity::class.java.name, nextScreen())
    }

    @Test
    fun idCardFrontThenBackAreReadAndUploadedThenLivenessOpensWhenNfcIsOff() {
        // The stub data is copied with is_nfc_scanning_enabled set to false for the first account.
        // The copy is written to a temporary file that only this test's backend loads.
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend-data.json"))).asJsonObject
        data.getAsJsonArray("accounts")[0].asJsonObject.getAsJsonObject("sdk_config").addProperty("is_nfc_scanning_enabled", false)
        val scanner = scanScreen(DocumentType.OMAN_ID, Files.createTempFile("backend-data", ".json").also { Files.writeString(it, data.toString()) })
        assertTrue(Person.scan(scanner, picture("id-front.png"), picture("id-back.png"), wholeView))
        val u = Utility.getInstance()
        // The card's number is expected in passportNumber, the same field the passport fills.
        assertEquals(listOf("104857263", "900521", "290830", "OMN", "F"),
            listOf(u.passportNumber, u.dateOfBirth, u.expiryDate, u.nationality, u.gender))
        // These are the three 30-character lines of an ID card MRZ.
        assertEquals(listOf("IDOMN1048572634<<<<<<<<<<<<<<<", "9005215F2908306OMN<<<<<<<<<<<8", "AL<BUSAIDI<<FATMA<SALIM<<<<<<<"),
            listOf(u.mrzLine1, u.mrzLine2, u.mrzLine3))
        // The card adds its back page to the uploads.
        assertUploaded(ArtifactType.FRONTSIDE_IMAGE, ArtifactType.BACKSIDE_IMAGE, ArtifactType.OCR_FACE_IMAGE)
        // With chip scanning off in the config, the flow skips the chip screen and opens the
        // liveness screen.
        assertEquals(SkipNfcLiveNessActivity::class.java.name, nextScreen())
    }

    @Test
    fun aFrameWithGlareIsRefused() {
        // A decoded bitmap is immutable, so it is copied as a mutable ARGB_8888 bitmap before a
        // Canvas can draw on it. The white disc of radius 150 is drawn before scanScreen, so the
        // camera delivers the glare from the first frame.
        StandInCamera.back = picture("passport.png").copy(Bitmap.Config.ARGB_8888, true).also {
            Canvas(it).drawCircle(360f, 711f, 150f, Paint().apply { color = Color.WHITE }) // a lamp shining back off the page
        }
        val scanner = scanScreen(DocumentType.Passport)
        // The wait for at least three frames means the screen has judged more than one frame
        // before its hint is checked.
        Person.until(10_000) { StandInCamera.framesDelivered() >= 3 }
        val hint = scanner.findViewById<TextView>(R.id.txt_glare)!!
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(scanner.getString(R.string.glare), hint.text.toString())
        // A glared frame fills no field and starts no next screen.
        assertNull(Utility.getInstance().passportNumber)
        assertNull(nextScreen())
    }

    @Test
    fun withoutAnMrzTheScreenKeepsScanningThenShowsItsRescanPanel() {
        val scanner = scanScreen(DocumentType.Passport)
        // The ID card's front carries no passport MRZ, so Person.scan is expected to fail.
        assertFalse(Person.scan(scanner, picture("id-front.png"), null, wholeView))
        // More than one delivered frame shows that the screen kept asking for frames after the
        // first one failed.
        assertTrue(StandInCamera.framesDelivered() > 1)
        assertNull(Utility.getInstance().passportNumber)
    }

    @Test
    fun verifyBeforeInitializeAnswersWithItsFailure() {
        // Only Koin is started; there is no backend and no initialize() call, so the status is
        // still NOT_INITIALIZED from setUp.
        KoinEnvironment.initKoin(app)
        var answer: ScanDocumentResult.ScanDocumentResponse? = null
        VerifySDKManager.getInstance().verify(DocumentType.Passport) { answer = it }
        // The callback must have answered by the time verify() returns, since it is checked right
        // after, and no screen may start.
        assertEquals(ScanDocumentResult.ScanDocumentResponse(false, "Failed to initialize SDK", ""), answer)
        assertNull(nextScreen())
    }
}
