/*
 * Holds one shared, mutable record of scan results: text fields, byte arrays for images and
 * numbered files, and an integer match percentage. The companion creates the single object lazily
 * with double-checked locking, and the private constructor forces every caller through instance or
 * getInstance. Fields are public vars with no locking of their own, so all code that reads or
 * writes them sees the same object. cleanup() puts each field back to its default so the next scan
 * starts empty.
 */
package rentabex.verify.sdk

class Utility private constructor() {
    var name: String? = null
    var passportNumber: String? = null
    var dateOfBirth: String? = null
    var expiryDate: String? = null
    var fullName: String? = null
    /**
     * Unlike the other text fields this one is non-null, so its reset value is an empty string
     * rather than null.
     */
    var gender: String = ""
    var nationality: String? = null
    var country: String? = null
    var documentType: String? = null
    var scannedImage: ByteArray? = null
    var scannedIdFrontView: ByteArray? = null
    var mrzLine1: String? = null
    var mrzLine2: String? = null
    var mrzLine3: String? = null
    var dgFile1: ByteArray? = null
    var dgFile2: ByteArray? = null
    var dgFile4: ByteArray? = null
    var dgFile6: ByteArray? = null
    var dgFile10: ByteArray? = null

    var dgFile11: ByteArray? = null
    var dgFile13: ByteArray? = null
    var livenessScannedImage: ByteArray? = null
    var nfcScannedImage: ByteArray? = null
    var matchPercentage: Int = 0
    var dateOfExpiration: String? = null
    var selectedDoc: String? = null
    var liveImage: ByteArray? = null


    /**
     * Resets every field to its default so data from one scan cannot leak into the next.
     */
    fun cleanup() {
        name = null
        passportNumber = null
        dateOfBirth = null
        expiryDate = null
        fullName = null
        gender = ""
        nationality = null
        country = null
        scannedImage = null
        scannedIdFrontView = null
        mrzLine1 = null
        mrzLine2 = null
        mrzLine3 = null
        documentType = null
        dgFile1 = null
        dgFile2 = null
        dgFile4 = null
        dgFile6 = null
        dgFile10 = null
        dgFile11 = null
        dgFile13 = null
        livenessScannedImage = null
        nfcScannedImage = null
        matchPercentage = 0
        dateOfExpiration = null
        selectedDoc = null
        liveImage = null
    }


    companion object {
        /**
         * Volatile lets a thread that reads a non-null value outside the lock also see a fully
         * built object.
         */
        @Volatile
        private var ourInstance: Utility? = null

        /**
         * Renames the Java getter to instance(), so it does not clash with the static
         * getInstance() declared below.
         */
        @get:JvmName("instance")
        val instance: Utility
            get() {
                if (ourInstance == null) {
                    synchronized(this) {
                        // The check is repeated inside the lock because two threads can both pass
                        // the outer check before either of them creates the object.
                        if (ourInstance == null) {
                            ourInstance = Utility()
                        }
                    }
                }
                // The non-null assertion cannot fail here, because the field is set above and is
                // never cleared.
                return ourInstance!!
            }
        @JvmStatic
        fun getInstance() = instance
    }
}
