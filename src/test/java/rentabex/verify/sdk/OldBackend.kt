package rentabex.verify.sdk

import java.nio.file.Paths
import stubs.backend.StubBackend

private val oldSettings = mapOf("rentabex.check_token" to "demo-check-token",
    "rentabex.auto_crop_api_key" to "demo-crop-key", "rentabex.auto_crop_api_secret" to "demo-crop-secret")

/** Starts the stub backend and points the old version at it: the key check's and auto-crop's settings, OtherConstant's base URLs. */
fun startOldBackend(): StubBackend {
    oldSettings.forEach { (key, value) -> System.setProperty(key, value) }
    val backend = StubBackend.start(0, Paths.get("stubs/backend-data.json"))
    val url = backend.baseUrl()
    OtherConstant.getInstance().apply { mainBaseUrl = url; amlBaseUrl = url; autoCropBaseUrl = url; appName = "Overify" }
    return backend
}

/** Stops the stub backend and clears the settings that startOldBackend gave. */
fun stopOldBackend(backend: StubBackend) {
    backend.stop()
    oldSettings.keys.forEach { System.clearProperty(it) }
}
