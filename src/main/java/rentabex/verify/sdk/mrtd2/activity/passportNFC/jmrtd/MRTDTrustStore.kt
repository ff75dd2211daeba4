package rentabex.verify.sdk.mrtd2.activity.passportNFC.jmrtd

/**
 * The certificates a passport's document signer is checked against; the SDK ships none.
 */
class MRTDTrustStore
