package rentabex.verify.sdk.mrtd2.activity.passportNFC.jmrtd

/**
 * Outcome of the passport's security checks; ca is chip authentication.
 */
class VerificationStatus {
    var ca: Verdict = Verdict.NOT_CHECKED

    enum class Verdict { SUCCEEDED, FAILED, NOT_CHECKED }
}
