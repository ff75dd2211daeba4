package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.nio.file.Files
import java.nio.file.Paths
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rentabex.mv.liveness.LivenessMainActivity
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.mrtd2.activity.ComparisionSuccessful
import rentabex.verify.sdk.mrtd2.activity.SkipNFCLivenessActivity
import rentabex.verify.sdk.R
import stubs.backend.StubBackend
import stubs.camera.StandInCamera

/**
 * The old flow's selfie, as the person and the phone do it: `--selfie FILE` is what the front camera
 * sees, `--qr CODE` the host's code for the next company scan, `--location LAT,LON` where the phone is. It takes the
 * selfie on the selfie screen and prints the match percentage, the AML verdict and the company scan stored, or, on the
 * comparison screen (`--app-name rentabex`), what each tab shows.
 */
object OldSelfie {
    private lateinit var backend: StubBackend
    private var location: Location? = null
    private var hub: Activity? = null

    /** Before the scan: the front camera's view, the host's QR code and the phone's location. */
    fun setUp(arg: (String, String) -> String, backend: StubBackend) {
        this.backend = backend
        arg("selfie", "").takeIf { it.isNotEmpty() }?.let { StandInCamera.front =
            Files.readAllBytes(Paths.get(it)).let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } ?: error("can't read $it") }
        arg("qr", "").takeIf { it.isNotEmpty() }?.let { RentabexSDK.getInstance().setQRCodeValue(it) }
        location = arg("location", "").split(",").takeIf { it.size == 2 }
            ?.let { (lat, lon) -> Location(LocationManager.GPS_PROVIDER).apply { latitude = lat.toDouble(); longitude = lon.toDouble() } }
    }

    /** Does for each screen of the flow after the scan what the person does there. */
    fun follow(screen: Activity) {
        when (screen) {
            is SkipNFCLivenessActivity -> {
                hub = screen
                // A phone's display (Robolectric's default one is smaller), on which the selfie screen's oval has a
                // phone's proportions
                RuntimeEnvironment.setQualifiers("w411dp-h914dp-xxhdpi")
                // The screen's own location service (each screen has its own context)
                location?.let { shadowOf(screen.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, it) }
            }
            is LivenessMainActivity -> selfie(screen)
            is ComparisionSuccessful -> tabs(screen)
        }
    }

    private fun selfie(screen: LivenessMainActivity) {
        // The display draws the screen once (Robolectric draws nothing), so the oval is where the cover view drew it
        screen.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        screen.binding.lytStartRecording.performClick()
        Person.until(30_000) { screen.isFinishing || screen.binding.lyoutScanFail.visibility == View.VISIBLE }
        if (!screen.isFinishing) {
            println("no face was found in time: the rescan panel showed; the person leaves without a selfie")
            screen.finish()
        } else println("selfie taken (${screen.binding.txtTakeSelfie.text})")
        val stored = backend.scans().size
        shadowOf(hub!!).receiveResult(screen.intent, Activity.RESULT_OK, null)
        if (Utility.getInstance().liveImage == null) return
        if (!Person.until(60_000) { Utility.getInstance().livenessScannedImage != null }) return println("no face match")
        println("match percentage: ${Utility.getInstance().matchPercentage}")
        if (Person.until(60_000) { backend.scans().size > stored || shadowOf(screen.application).peekNextStartedActivity() != null }
            && backend.scans().size > stored) {
            val data = backend.scans().last().getAsJsonObject("scan_data")
            println("AML verdict: " + if (data.getAsJsonObject(screen.getString(R.string.verification)).get("aml").asBoolean) "pass" else "fail")
        }
    }

    private fun tabs(screen: ComparisionSuccessful) {
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        val fragments = (screen as FragmentActivity).supportFragmentManager
        Person.until(20_000) { fragments.fragments.isNotEmpty() }
        Person.pass(3000)
        fragments.fragments.forEach { println("tab ${it.javaClass.simpleName.removeSuffix("Fragment")}: ${texts(it.requireView())}") }
        // The Verification tab shows the AML verdict as an icon once the watch list passed it, a spinner otherwise
        screen.findViewById<View>(R.id.img_aml_screening)?.let { println("AML verdict: " + if (it.visibility == View.VISIBLE) "pass" else "fail") }
    }
}
