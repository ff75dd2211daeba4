package rentabex.verify.sdk.utils

/**
 * Stand-in: the store of trusted certificates a passport's chip data would be checked against.
 * NFCDocumentTag, a stand-in for now, takes it; the chip-reading issue fills it for real.
 */
class MRTDTrustStore
