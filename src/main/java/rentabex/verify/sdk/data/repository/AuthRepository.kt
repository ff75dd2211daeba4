/*
 * Runs the authenticate and token-refresh calls on an IO dispatcher and turns every outcome into a
 * NetWorkResult. A 2xx response with a body becomes Success. An empty 2xx body, a non-2xx status
 * or a thrown exception becomes Error, carrying the server's error text, the exception message or
 * a localized fallback string. The Context is used only to read those string resources.
 */
package rentabex.verify.sdk.data.repository

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rentabex.verify.sdk.data.remote.ApiService
import rentabex.verify.sdk.model.AuthResponse
import rentabex.verify.sdk.model.RefreshTokenResponse
import rentabex.verify.sdk.request.AuthRequest
import rentabex.verify.sdk.request.RefreshTokenRequest
import rentabex.verify.sdk.utils.NetWorkResult
import rentabex.verify.sdkNew.R
import retrofit2.Response

class AuthRepository(
    private val apiService: ApiService,
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun authenticateUser(authRequest: AuthRequest): NetWorkResult<AuthResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = apiService.authenticate(authRequest)
                processAuthenticateUserResponse(response)
            } catch (e: Exception) {
                // localizedMessage can be null for exceptions created without a message, so the
                // generic unknown-error string is used instead.
                val message = e.localizedMessage ?: context.getString(R.string.error_unknown)
                NetWorkResult.Error(message)
            }
        }
    }


    suspend fun refreshToken(refreshToken: RefreshTokenRequest): NetWorkResult<RefreshTokenResponse> {
        return withContext(ioDispatcher) {
            try {
                val response = apiService.tokenRefresh(refreshToken)
                processRefreshTokenResponse(response)
            } catch (e: Exception) {
                val message = e.localizedMessage ?: context.getString(R.string.error_unknown)
                NetWorkResult.Error(message)
            }
        }
    }

    private fun processRefreshTokenResponse(response: Response<RefreshTokenResponse>): NetWorkResult<RefreshTokenResponse> {
        // isSuccessful means a status code of 200 through 299.
        return if (response.isSuccessful) {
            val body = response.body()
            // A 2xx response with no content, such as a 204, has a null body and so becomes an
            // Error with the body-null string.
            if (body != null) {
                NetWorkResult.Success(body)
            } else {
                NetWorkResult.Error(context.getString(R.string.error_response_body_null))
            }
        } else {
            // The raw error body text, such as a JSON payload, becomes the message without
            // parsing; reading it consumes the stream.
            val errorMessage = response.errorBody()?.string() ?: context.getString(R.string.error_unknown)
            NetWorkResult.Error(errorMessage)
        }
    }

    /**
     * This follows the same rules as processRefreshTokenResponse, so a change to one usually
     * belongs in both.
     */
    private fun processAuthenticateUserResponse(response: Response<AuthResponse>): NetWorkResult<AuthResponse> {
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                NetWorkResult.Success(body)
            } else {
                NetWorkResult.Error(context.getString(R.string.error_response_body_null))
            }
        } else {
            val errorMessage = response.errorBody()?.string() ?: context.getString(R.string.error_unknown)
            NetWorkResult.Error(errorMessage)
        }
    }

}
