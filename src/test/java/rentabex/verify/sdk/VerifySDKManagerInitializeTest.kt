/*
 * Calls VerifySDKManager.initialize the way a host app would, under Robolectric, after pointing
 * the SDK at a StubBackend through the rentabex.sdkBaseUrl system property and starting Koin. The
 * manager is a singleton and SdkConfig holds global state, so setUp and tearDown clear the
 * manager's static field by reflection, reset status and token, stop Koin and the backend, and
 * restore the default locale. The shared callback records each answer together with the status and
 * token it sees at that moment. waitUntil pumps the main looper until a condition holds and throws
 * on timeout. The token tests write a copy of the data with short lifetimes.
 */
package rentabex.verify.sdk

import android.os.Looper
import com.google.gson.JsonParser
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rentabex.verify.sdk.di.RetryInterceptor
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.SDKStatus
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.SdkConfig
import stubs.backend.StubBackend

/** Job N1: VerifySDKManager.initialize against the stub backend, as a host app calls it. */
@RunWith(RobolectricTestRunner::class)
class VerifySDKManagerInitializeTest {

    /**
     * Nullable because aClientErrorIsNotSentAgain starts no backend; tearDown stops it only if one
     * was started.
     */
    private var backend: StubBackend? = null
    /**
     * A list rather than one value, so a duplicate or late answer shows up as an extra entry the
     * assertions can see.
     */
    private val responses = mutableListOf<Pair<Boolean, String?>>()
    /**
     * Captured inside the callback, so the test proves SdkConfig was already updated when the host
     * was told, not at some later point.
     */
    private var statusInCallback: SDKStatus? = null
    private var tokenInCallback: String? = null
    /**
     * Saved before the test, because initialize with "ar" changes the locale; tearDown puts it
     * back.
     */
    private val locale = Locale.getDefault()

    private val callback = object : AuthCallback {
        override fun initializeResponse(isSuccess: Boolean, message: String?) {
            responses += isSuccess to message
            statusInCallback = SdkConfig.sdkStatus
            tokenInCallback = SdkConfig.registerToken
        }
    }

    @Before
    fun setUp() {
        forgetManager()
        SdkConfig.sdkStatus = SDKStatus.NOT_INITIALIZED
        SdkConfig.registerToken = null
    }

    @After
    fun tearDown() {
        // Koin's global context can be started only once at a time, so it is stopped before the
        // next test's initKoin.
        GlobalContext.stopKoin()
        backend?.stop()
        System.clearProperty("rentabex.sdkBaseUrl")
        forgetManager()
        Locale.setDefault(locale)
    }

    /** A host process starts with no VerifySDKManager; the singleton would otherwise keep the last test's Koin objects. */
    private fun forgetManager() {
        // The field is static, so it is read and written with a null receiver.
        VerifySDKManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun startHost(data: Path = Paths.get("stubs/backend-data.json"), baseUrl: String? = null) {
        backend = StubBackend.start(0, data)
        // Defaults to the backend root plus the SDK's API path; a caller's baseUrl replaces the
        // whole value, as the closed-port test does.
        System.setProperty("rentabex.sdkBaseUrl", baseUrl ?: (backend!!.baseUrl() + "api/v1/tenant/sdk/"))
        KoinEnvironment.initKoin(RuntimeEnvironment.getApplication())
    }

    /** The stub's data with the access token living only `seconds`, so the refresh comes within the test. */
    private fun dataWithTokenLifetime(seconds: Int, refreshSeconds: Int = 86400): Path {
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend-data.json"))).asJsonObject
        // Only a temporary copy changes; refreshSeconds defaults to 86400, one day, so only the
        // access token expires soon.
        data.addProperty("access_token_lifetime_seconds", seconds)
        data.addProperty("refresh_token_lifetime_seconds", refreshSeconds)
        return Files.createTempFile("backend-data", ".json").also { Files.writeString(it, data.toString()) }
    }

    /**
     * Unlike a silent loop, check throws "timed out", so a callback that never arrives fails at
     * this point.
     */
    private fun waitUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun initializeAuthenticatesStoresTheConfigAndAppliesTheLanguage() {
        startHost()
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "ar", null, callback)
        waitUntil { responses.isNotEmpty() }

        assertEquals(listOf(true to "Authenticated successfully"), responses)
        assertEquals(SDKStatus.INITIALIZED, statusInCallback)
        assertNotNull(tokenInCallback)
        assertEquals("Demo tenant", SdkConfig.name)
        assertEquals("demo-sandbox-key", SdkConfig.sandboxSdkKey)
        assertEquals(true, SdkConfig.isNfcScanningEnabled)
        assertEquals(true, SdkConfig.isFaceMatchingEnabled)
        assertEquals(true, SdkConfig.showInstruction)
        assertEquals(true, SdkConfig.isNfcSkipable)
        assertEquals(3, SdkConfig.nfcMaximumRetries)
        assertEquals("ar", SdkConfig.sandboxLanguageType)
        val app = RuntimeEnvironment.getApplication()
        // The language is persisted through Storage as well as applied to the app's configuration.
        assertEquals("ar", Storage(app).preferredLocale)
        assertEquals("ar", app.resources.configuration.locales[0].language)
    }

    @Test
    fun aWrongSecretFailsWithTheServersMessage() {
        startHost()
        VerifySDKManager.getInstance().initialize("demo-key", "wrong-secret", "en", null, callback)
        waitUntil { responses.isNotEmpty() }

        assertEquals(listOf(false to "Invalid SDK key or secret"), responses)
        assertEquals(SDKStatus.FAILED, SdkConfig.sdkStatus)
        // A refused secret leaves no token and a FAILED status.
        assertNull(SdkConfig.registerToken)
    }

    @Test
    fun aSecondInitializeAnswersItsOwnCallbackAlone() {
        startHost()
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, callback)
        waitUntil { responses.isNotEmpty() }
        val again = mutableListOf<Pair<Boolean, String?>>()
        VerifySDKManager.getInstance().initialize("demo-key", "wrong-secret", "en", null, object : AuthCallback {
            override fun initializeResponse(isSuccess: Boolean, message: String?) { again += isSuccess to message }
        })
        waitUntil { again.isNotEmpty() }

        // The second failure reaches only the new callback, and the first list keeps its single
        // success, so each call answers its own callback alone.
        assertEquals(listOf(false to "Invalid SDK key or secret"), again)
        assertEquals(listOf(true to "Authenticated successfully"), responses)
    }

    @Test
    fun aClientErrorIsNotSentAgain() {
        var sent = 0
        // RetryInterceptor is added first, so it wraps the lambda, which plays the server by
        // answering 401 every time and counting each pass in sent.
        val client = OkHttpClient.Builder().addInterceptor(RetryInterceptor()).addInterceptor { chain ->
            sent++
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .body("""{"message":"Invalid SDK key or secret"}""".toResponseBody()).build()
        }.build()
        val post = Request.Builder().url("http://127.0.0.1/api/v1/tenant/sdk/authenticate").post("{}".toRequestBody()).build()

        // execute throws an IOException whose message is the body's message field, not a 401
        // response.
        val error = assertThrows(IOException::class.java) { client.newCall(post).execute() }
        assertEquals("Invalid SDK key or secret", error.message)
        // One pass means the 401 was not retried.
        assertEquals(1, sent)
    }

    @Test
    fun anUnreachableServerFails() {
        // Binds a loopback port chosen by the system, keeps its number and closes the socket, so
        // that port normally has no listener.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        startHost(baseUrl = "http://127.0.0.1:$closedPort/api/v1/tenant/sdk/")
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, callback)
        waitUntil { responses.isNotEmpty() }

        // Exactly one answer, so the failure is reported once even if the request is retried
        // underneath.
        assertEquals(1, responses.size)
        assertEquals(false, responses[0].first)
        assertNotNull(responses[0].second)
        assertEquals(SDKStatus.FAILED, SdkConfig.sdkStatus)
    }

    @Test
    fun theTokenIsRefreshedWhenItExpires() {
        // The access token lives 2 s, so the refresh falls well inside waitUntil's default of 20
        // s.
        startHost(dataWithTokenLifetime(2))
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, callback)
        waitUntil { responses.isNotEmpty() }
        val first = SdkConfig.registerToken!!

        waitUntil { SdkConfig.registerToken != first }
        assertNotNull(SdkConfig.registerToken)
        assertNotEquals(first, SdkConfig.registerToken)
    }

    @Test
    fun aFailedRefreshKeepsTheToken() {
        // The refresh token outlives nothing, so the server refuses the refresh when the access token expires.
        startHost(dataWithTokenLifetime(2, refreshSeconds = 0))
        VerifySDKManager.getInstance().initialize("demo-key", "demo-secret", "en", null, callback)
        waitUntil { responses.isNotEmpty() }
        val first = SdkConfig.registerToken!!

        // Waits 5 s, more than twice the 2 s lifetime, so the refused refresh has surely been
        // attempted before the token is compared.
        val afterRefresh = System.currentTimeMillis() + 5000
        waitUntil { System.currentTimeMillis() > afterRefresh }
        assertEquals(first, SdkConfig.registerToken)
    }
}
