package rentabex.verify.sdk.utils

/**
 * The store of trusted certificates that a passport's chip data would be checked against.
 * NFCDocumentTag takes it and checks nothing against it, so it holds nothing.
 */
class MRTDTrustStore
