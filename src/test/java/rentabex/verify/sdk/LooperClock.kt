package rentabex.verify.sdk

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper with the wall clock, a step at a time, until done() or millis have passed; returns done(). */
fun runMainLooperUntil(millis: Long, stepMillis: Long, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
    }
    return true
}
