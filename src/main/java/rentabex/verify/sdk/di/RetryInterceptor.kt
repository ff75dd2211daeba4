package rentabex.verify.sdk.di

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

public class RetryInterceptor(private val maxRetries: Int = 3) : Interceptor {

    // Retries failed or unsuccessful calls, but not client errors, until maxRetries attempts are used, then throws with the last error message.
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        var response: Response? = null
        var exception: Exception? = null

        do {
            try {
                // Closes the previous attempt's response before the next try so its connection is
                // released.
                response?.close()

                response = chain.proceed(chain.request())

                if (response.isSuccessful) return response

                val errorMessage = extractErrorMessage(response)

                // Non-2xx responses become exceptions, so they take the same retry path as network
                // failures; a client error (4xx) ends the attempts, as sending it again fails alike.
                if (response.code in 400..499) attempt = maxRetries
                throw IOException(errorMessage)

            } catch (e: Exception) {

                exception = e
            } finally {
                // Counted in finally, so every attempt counts. With the default 3, the request is
                // sent at most three times. Zero or less still sends once.
                attempt++
            }
        } while (attempt < maxRetries)
        response?.close()
        throw IOException(
            exception.message ?: "We’re experiencing an issue on our end."
        )
    }

    private fun extractErrorMessage(response: Response): String {
        // Reading the body consumes it. A missing or non-JSON body falls back to fixed messages.
        val responseBodyString = response.body?.string() ?: return "Unknown error occurred"

        return try {
            val json = JSONObject(responseBodyString)
            json.optString("message", "Unknown error occurred")
        } catch (e: Exception) {
            "Unable to parse server error message"
        } finally {
            response.newBuilder()
                .body(responseBodyString.toResponseBody(response.body?.contentType()))
                .build()
        }
    }
}
