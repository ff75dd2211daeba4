package rentabex.verify.sdk.utils

/**
 * The verdicts of a passport chip read; ca is chip authentication.
 */
class VerificationStatus {
    var ca: Verdict? = null

    enum class Verdict { SUCCEEDED, FAILED }
}
