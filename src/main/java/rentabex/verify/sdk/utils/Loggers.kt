/*
 * Builds tag-bound loggers that write through Android's Log, always at debug priority.
 */
package rentabex.verify.sdk.utils

import android.util.Log

object Loggers {
    private const val DEFAULT_PRIORITY = Log.DEBUG

    fun withTag(tag: String) = LoggerInstance(tag, DEFAULT_PRIORITY)

    class LoggerInstance(
        private val tag: String,
        private val priority: Int
    ) {
        fun log(message: String) {
            Log.println(priority, tag, message)
        }

        // Writes the exception's full stack trace as a single message, under the same tag and
        // priority as log.
        fun withCause(cause: Exception) {
            log(Log.getStackTraceString(cause))
        }
    }
}
