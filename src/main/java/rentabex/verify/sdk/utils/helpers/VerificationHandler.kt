package rentabex.verify.sdk.utils.helpers

import rentabex.verify.sdk.model.DocumentVerification

/**
 * Sends a finished verification to the backend; VerifySDKManager implements it.
 */
interface VerificationHandler {
    fun submitVerification(verification: DocumentVerification)
}
