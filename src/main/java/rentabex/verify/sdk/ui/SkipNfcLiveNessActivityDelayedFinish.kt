/*
 * Suspends the calling coroutine for two seconds, then finishes the held activity.
 */
package rentabex.verify.sdk.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class SkipNfcLiveNessActivityDelayedFinish(private val activity : SkipNfcLiveNessActivity) {
    suspend fun CoroutineScope.invoke() {
        delay(2000)
        activity.finish()
    }
}
