package example

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import rentabex.verify.sdk.VerifySDKManager
import rentabex.verify.sdk.ui.LiveNessActivity
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdkNew.R
import stubs.camera.StandInCamera

/**
 * The new flow after the scan, as the person and the phone do it: the chip screen skipped, the hub, the selfie in front
 * of the front camera, the phone's location, the verify callback, then the result that getVerificationResult brings.
 */
object AfterScan {
    /** The phone's location and front camera (as camera2 lists it; the selfie screen looks it up there). */
    fun phone(app: Application, selfie: Bitmap?, latitude: Double, longitude: Double) {
        location = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude }
        located(app)
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", front)
        StandInCamera.front = selfie
    }

    private var location: Location? = null

    /** The last known location, as this context's location manager gives it (each screen has its display's context). */
    fun located(context: Context) =
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)

    fun run(verified: () -> ScanDocumentResult.ScanDocumentResponse?) {
        var screen = Person.open() ?: return println("no screen opened after the scan")
        println("screen: ${screen.javaClass.simpleName}")
        screen.findViewById<View>(R.id.txt_skip)?.takeIf { it.isShown }?.let {
            println("the chip: skipped")
            it.performClick()
            Person.pass(500)
            screen = Person.open() ?: return println("no screen opened after the chip")
            println("screen: ${screen.javaClass.simpleName}")
        }
        located(screen)
        Person.pass(500)
        shadowOf(screen).nextStartedActivityForResult?.let { started ->
            RuntimeEnvironment.setQualifiers("w411dp-h914dp-xxhdpi") // a phone's display: the oval has a phone's proportions
            val selfie = Robolectric.buildActivity(LiveNessActivity::class.java, started.intent).setup().get()
            println("screen: ${selfie.javaClass.simpleName}")
            // The display draws the screen once (Robolectric draws nothing), so the oval is where the cover view drew it
            selfie.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            selfie.binding.lytStartRecording.performClick()
            Person.until(30_000) { selfie.isFinishing || selfie.binding.lyoutScanFail.visibility == View.VISIBLE }
            if (!selfie.isFinishing) {
                println("no face was found in time: the rescan panel showed (${StandInCamera.framesDelivered()} frames)")
                return
            }
            println("selfie taken (${selfie.binding.txtTakeSelfie.text})")
            shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null)
        }
        if (!Person.until(30_000) { verified() != null }) return println("no verify callback")
        listOf(ArtifactType.LIVENESS_IMAGE, ArtifactType.LIVENESS_IMAGE_WITHOUT_BG)
            .forEach { println("file key ${it.type}: ${Utility.getInstance().getFileKeyForArtifact(it)}") }
        val id = verified()!!.verificationId.ifEmpty { return }
        var result: ScanDocumentResult.GetScanResultResponse? = null
        VerifySDKManager.getInstance().getVerificationResult(id) { result = it }
        Person.until(20_000) { result != null }
        println("getVerificationResult: $result")
        Person.pass(2500)
        println("waiting screen finished: ${screen.isFinishing}")
    }
}
