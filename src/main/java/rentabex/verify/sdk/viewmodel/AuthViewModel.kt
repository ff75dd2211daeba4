/*
 * Runs SDK sign-in and keeps the access token current. authenticateUser checks the key pair, calls
 * the repository, keeps the refresh token and puts the access token in SdkConfig, then
 * scheduleTokenRefresh starts a timer. When the timer fires it calls refreshToken, which stores
 * the new access token and schedules the next timer. This chain lasts until viewModelScope is
 * cancelled when the ViewModel is cleared. Results reach the UI through the two LiveData streams.
 */
package rentabex.verify.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rentabex.verify.sdk.data.repository.AuthRepository
import rentabex.verify.sdk.model.AuthResponse
import rentabex.verify.sdk.model.RefreshTokenResponse
import rentabex.verify.sdk.request.AuthRequest
import rentabex.verify.sdk.request.RefreshTokenRequest
import rentabex.verify.sdk.utils.NetWorkResult
import rentabex.verify.sdk.utils.SdkConfig

class AuthViewModel(private val authRepository: AuthRepository) : ViewModel() {

    private val _authResult = MutableLiveData<NetWorkResult<AuthResponse>>()
    val authResult: LiveData<NetWorkResult<AuthResponse>> = _authResult

    private val _refreshTokenResult = MutableLiveData<NetWorkResult<RefreshTokenResponse>>()
    val refreshTokenResult: LiveData<NetWorkResult<RefreshTokenResponse>> = _refreshTokenResult

    /**
     * Set only by authenticateUser, so every scheduled refresh sends this same value; while it is
     * null, a timer that fires sends nothing.
     */
    internal var refreshToken: String? = null

    fun authenticateUser(authRequest: AuthRequest) {
        // Blank input fails at once, with no network call and no Loading state.
        if (authRequest.sdkKey.isBlank() || authRequest.sdkSecret.isBlank()) {
            _authResult.value = NetWorkResult.Error("SDK Key and Secret Key are required")
            return
        }

        _authResult.value = NetWorkResult.Loading(true)
        viewModelScope.launch {
            val result = authRepository.authenticateUser(authRequest)
            if (result is NetWorkResult.Success) {
                refreshToken = result.data?.data?.refreshToken
                SdkConfig.registerToken = result.data?.data?.accessToken
                // The expiry is parsed as a Long; a missing value passes null, so no refresh is
                // scheduled.
                scheduleTokenRefresh(result.data?.data?.accessTokenExpireAt?.toLong())
            }
            // Published after the token is stored, so observers of a success find it in SdkConfig.
            _authResult.value = result
        }
    }


    internal fun refreshToken(refreshTokenRequest: RefreshTokenRequest) {
        viewModelScope.launch {
            val result = authRepository.refreshToken(refreshTokenRequest)
            _refreshTokenResult.value = result
            if (result is NetWorkResult.Success) {
                // Only a refreshed token replaces the stored one; a failed refresh keeps it.
                SdkConfig.registerToken = result.data?.data?.accessToken
                scheduleTokenRefresh(result.data?.data?.accessTokenExpireAt?.toLong())
            }
        }
    }

    // Expiry time is in epoch seconds; the refresh is scheduled for when the token expires.
    private fun scheduleTokenRefresh(accessTokenExpiryTime: Long?) {
        val currentTime = System.currentTimeMillis() / 1000
        if (accessTokenExpiryTime != null) {
            // For an expiry 300 seconds ahead, refreshDelay is 300 and the coroutine waits 300000
            // ms; zero or less schedules nothing.
            val refreshDelay = accessTokenExpiryTime - currentTime
            if (refreshDelay > 0) {
                viewModelScope.launch(Dispatchers.IO) {
                    delay(refreshDelay * 1000)
                    refreshToken?.let {
                        val refreshTokenRequest = RefreshTokenRequest(refreshToken = it)
                        // This starts a new coroutine on viewModelScope's main dispatcher, so the
                        // LiveData value is set on the main thread even though this timer runs on
                        // IO.
                        refreshToken(refreshTokenRequest)
                    }
                }
            } else {
                println("Token is either expired or too close to expiry for a refresh.")
            }
        } else {
            println("Access token expiry time is null.")
        }
    }


}
