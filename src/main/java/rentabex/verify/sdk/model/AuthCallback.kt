package rentabex.verify.sdk.model

/**
 * The host's callback for VerifySDKManager.initialize: true with the server's message once the SDK
 * is authenticated, false with the error message otherwise.
 */
interface AuthCallback {
    fun initializeResponse(isSuccess: Boolean, message: String?)
}
