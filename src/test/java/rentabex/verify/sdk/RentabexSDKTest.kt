/*
 * Drives the RentabexSDK singleton the way a host app would, under Robolectric, against a
 * StubBackend that each test starts on a free port from stubs/backend-data.json. Every init clears
 * initResult, calls RentabexSDK.init with the listener, and pumps the main looper through waitFor
 * until onInitSuccess or onInitFail fires. RentabexSDK, OtherConstant and the shared preferences
 * outlive a single test, so setUp resets the dealer flag before each one. The cases cover dealer
 * and non-dealer init, three ways init fails, the values the SDK keeps, and the settings screen's
 * round trip to the server.
 */
package rentabex.verify.sdk

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Paths
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rentabex.verify.sdk.mrtd2.CallCompanyScanAPI
import rentabex.verify.sdk.mrtd2.CompleteCallingCompanyScanListner
import rentabex.verify.sdk.mrtd2.activity.InstructionScreenActivity
import rentabex.verify.sdk.mrtd2.activity.SDKSettingScreen
import rentabex.verify.sdk.mrtd2.locale.LocaleUtil
import rentabex.verify.sdk.utility.SharePreferenceUtility
import stubs.backend.StubBackend

/** The old version's entry, RentabexSDK, as a host calls it, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class RentabexSDKTest {
    /**
     * Rebuilt in setUp and stopped in tearDown, so each test starts with the data file's original
     * state on the server.
     */
    private lateinit var backend: StubBackend
    /**
     * Null means no callback has arrived yet; init sets it back to null so an earlier answer
     * cannot end the next wait.
     */
    private var initResult: String? = null
    private val listener = object : SDKIntListener {
        override fun onInitSuccess() { initResult = "success" }
        override fun onInitFail() { initResult = "fail" }
    }

    @Before
    fun setUp() {
        backend = StubBackend.start(0, Paths.get("stubs/backend-data.json"))
        // OtherConstant is a process-wide singleton, so a dealer init in an earlier test would
        // otherwise leave this flag true for the non-dealer case.
        OtherConstant.getInstance().needToShowSettingScreen = false
    }

    @After
    fun tearDown() = backend.stop()

    /** Runs the main looper, where Retrofit calls back, until done() or 10 s have passed. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // On timeout the loop just ends without an error, and the caller's assertions report the
        // failure; the sleep gives the HTTP threads time to deliver between idles.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun init(email: String, baseUrl: String = backend.baseUrl()) {
        initResult = null
        RentabexSDK.getInstance().init("demo-sdk-token", "demo-company-uuid", baseUrl, email, listener)
        waitFor { initResult != null }
    }

    @Test
    fun initGetsTheEmployeeTokenAndShowsTheSettingsToADealer() {
        init("demo-dealer@example.com")
        assertEquals("success", initResult)
        assertTrue(RentabexSDK.getInstance().getRegisterToken().isNotEmpty())
        assertTrue(OtherConstant.getInstance().needToShowSettingScreen)
    }

    @Test
    fun initLeavesTheSettingsHiddenFromAnEmployeeWhoIsNoDealer() {
        init("demo-agent@example.com")
        assertEquals("success", initResult)
        assertFalse(OtherConstant.getInstance().needToShowSettingScreen)
    }

    @Test
    fun initFailsForAnUnknownEmailAnUnreachableServerOrAnAnswerWithoutToken() {
        init("nobody@example.com")
        assertEquals("fail", initResult)
        // A failed init leaves the register token as an empty string.
        assertEquals("", RentabexSDK.getInstance().getRegisterToken())

        // Starting and at once stopping a backend gives a base URL where the server no longer
        // answers.
        val stopped = StubBackend.start(0, Paths.get("stubs/backend-data.json"))
        stopped.stop()
        init("demo-dealer@example.com", stopped.baseUrl())
        assertEquals("fail", initResult)

        // Bound to loopback on port 0; it answers every path with 200 and the two-byte body "{}",
        // a success reply that carries no token.
        val noToken = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        noToken.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("{}".toByteArray()) } }
        init("demo-dealer@example.com", "http://127.0.0.1:${noToken.address.port}/")
        // Stopped only after init returns, because init already waits for the listener's answer.
        noToken.stop(0)
        assertEquals("fail", initResult)
    }

    @Test
    fun instructionsLocaleAndTheNextScansQrCodeAreKept() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = RentabexSDK.getInstance()
        sdk.setShowInstruction(activity, true)
        // Setting true twice and then reading true shows that a repeated set keeps the stored
        // value.
        sdk.setShowInstruction(activity, true)
        assertTrue(sdk.isShowInstruction(activity))
        sdk.setShowInstruction(activity, false)
        assertFalse(sdk.isShowInstruction(activity))

        // LocaleUtil returns a separate context configured for Arabic; updateLocale is what stores
        // the choice and applies it to the activity itself.
        assertEquals("ar", LocaleUtil.getLocalizedContext(activity, "ar").resources.configuration.locales[0].language)
        sdk.updateLocale(activity, "ar")
        assertEquals("ar", sdk.getLocale(activity))
        assertEquals("ar", activity.resources.configuration.locales[0].language)

        // The upload goes through the backend, so an init is needed first.
        init("demo-agent@example.com")
        sdk.setQRCodeValue("QR-0001")
        var uploaded: Boolean? = null
        CallCompanyScanAPI().uploadAllImages(activity, JSONObject(), activity.getString(R.string.id_card), 1,
            object : CompleteCallingCompanyScanListner {
                override fun onSuccess() { uploaded = true }
                override fun onFailure() { uploaded = false }
            })
        waitFor { uploaded != null }
        assertEquals(true, uploaded)
        // After a successful upload the QR code value reads back as empty, so it applies to one
        // scan only.
        assertEquals("", sdk.getQRCodeValue())
    }

    /** O6: the dealer opens the settings from the instruction screen's gear and picks a flow, which the server stores. */
    @Test
    fun aDealersChoiceOnTheSettingsScreenIsStoredOnTheServer() {
        init("demo-dealer@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RentabexSDK.getInstance().setShowInstruction(host, true)
        RentabexSDK.getInstance().passportScan(host)
        // Robolectric launches nothing by itself, so the instruction screen is built from the
        // intent that passportScan started on the host.
        val instruction = Robolectric.buildActivity(InstructionScreenActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        instruction.findViewById<View>(R.id.img_setting)!!.performClick()
        val settings = Robolectric.buildActivity(SDKSettingScreen::class.java, shadowOf(instruction).nextStartedActivity)
            .setup().get()
        // Reads the resource id the ImageView's drawable was created from, so the checked option
        // can be compared with radio_on.
        fun radio(id: Int) = shadowOf(settings.findViewById<ImageView>(id)!!.drawable).createdFromResId
        // The settings screen loads the current choice from the server, so the radio only turns on
        // after that reply; in the data file it is scan with NFC and liveness.
        waitFor { radio(R.id.img_scan_nfc_liveness) == R.drawable.radio_on }
        assertEquals(R.drawable.radio_on, radio(R.id.img_scan_nfc_liveness))

        settings.findViewById<View>(R.id.lyt_scan)!!.performClick()
        fun nfcStored() = SharePreferenceUtility.getSavePreferenceData(settings, settings.getString(R.string.sharepreference_nfc))
        waitFor { !nfcStored() }
        assertFalse(nfcStored())
        // backend.features shows what the server stored for this company.
        assertEquals(listOf("Scan"), backend.features("demo-company-uuid"))
        assertEquals(R.drawable.radio_on, radio(R.id.img_scan))

        // Another option and back to the stored one before the reply: the stored one stays.
        settings.findViewById<View>(R.id.lyt_scan_nfc)!!.performClick()
        // Both clicks happen before the first reply returns, so the wait checks the radio and the
        // server together.
        settings.findViewById<View>(R.id.lyt_scan)!!.performClick()
        waitFor { radio(R.id.img_scan) == R.drawable.radio_on && backend.features("demo-company-uuid") == listOf("Scan") }
        assertEquals(R.drawable.radio_on, radio(R.id.img_scan))
        assertEquals(listOf("Scan"), backend.features("demo-company-uuid"))

        // A choice that cannot reach the server: the radio goes back to the stored one, with a message.
        backend.stop()
        settings.findViewById<View>(R.id.lyt_scan_nfc)!!.performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(settings.getString(R.string.some_thing_went_wrong), ShadowToast.getTextOfLatestToast())
        // The radio falls back to the stored choice and the NFC preference stays off.
        assertEquals(R.drawable.radio_on, radio(R.id.img_scan))
        assertFalse(nfcStored())
    }
}
