package rentabex.verify.sdk.mrtd2.resultcallback.callbackclass

/**
 * Process-wide holder of the key fields the camera scan read from the document's MRZ.
 */
class ScanDocument private constructor() {
    var docuemntNo: String? = null
    var dateOfBirth: String? = null
    var expiryDate: String? = null

    companion object {
        private val scanDocument = ScanDocument()

        @JvmStatic
        fun getInstance() = scanDocument
    }
}
