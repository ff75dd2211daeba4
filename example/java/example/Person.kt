package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rentabex.verify.sdkNew.R
import stubs.camera.StandInCamera

/**
 * What the person holding the phone does, for the example host and the tests: opens the screens that the SDK starts
 * (Robolectric starts none by itself), taps, holds a document to the stand-in camera and turns it over when asked. Time
 * on the main looper follows the wall clock, as on a phone.
 */
object Person {
    private var clock = System.nanoTime()

    /** Lets the phone run for a while: the main looper's clock moves on with the wall clock. */
    fun pass(millis: Long) = until(millis) { false }

    /** Lets the phone run until done() holds or millis have passed; returns done(). */
    fun until(millis: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        clock = System.nanoTime()
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            val now = System.nanoTime()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock))
            clock = now
        }
        return done()
    }

    /** Opens the next screen that the SDK started, or null when it started none. */
    fun open(): Activity? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Taps the Compose button with this label on the screen. */
    fun tap(screen: Activity, label: String) {
        val root = composeRoot(screen.window.decorView) ?: error("${screen.javaClass.simpleName} shows no Compose content")
        val button = nodes(root.semanticsOwner.rootSemanticsNode).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        } ?: error("no button '$label' on ${screen.javaClass.simpleName}")
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { composeRoot(it) }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Holds the front page to the back camera of the scan screen and, when it asks for the other side, turns the card
     * over to the back page. Returns when the screen has started the next one or finished (true), or shows its rescan
     * panel (false).
     */
    fun scan(screen: Activity, front: Bitmap, back: Bitmap?, hold: RectF): Boolean {
        StandInCamera.back = StandInCamera.held(front, hold)
        val turn = screen.findViewById<View>(R.id.txt_turn_doc)!!
        val rescan = screen.findViewById<View>(R.id.lyout_scan_fail)!!
        var turned = false
        val started = shadowOf(RuntimeEnvironment.getApplication())
        until(120_000) {
            if (!turned && back != null && turn.visibility == View.VISIBLE) {
                StandInCamera.back = StandInCamera.held(back, hold)
                turned = true
            }
            started.peekNextStartedActivity() != null || screen.isFinishing || rescan.visibility == View.VISIBLE
        }
        return started.peekNextStartedActivity() != null || screen.isFinishing
    }
}
