package rentabex.verify.sdk.utils.helpers

import android.graphics.Bitmap

/**
 * this is Singleton helper class used for giving access to images in whole
 * cycle of process
 * this also help to clear cache data once user finished the process
 */

class DocumentImages private constructor() {

    /**
     * Process-wide holder for images and flags shared across the verification steps. Call
     * cleanup() when the flow ends so the bitmaps can be collected.
     */
    var scanPhoto: Bitmap? = null
    private var frontCropPage: String? = null
    private var backCropPage: String? = null
    private var livenessPhoto: Bitmap? = null
    var isAMLSucess: Boolean = false
    var nfcPhoto: Bitmap? = null

    companion object {
        @Volatile
        private var documentImagesInstance: DocumentImages? = null

        fun getInstance(): DocumentImages {
            // Double-checked locking. The @Volatile field ensures other threads see a fully built
            // instance, and the second null check inside the lock stops two threads from both
            // creating one.
            if (documentImagesInstance == null) {
                synchronized(this) {
                    if (documentImagesInstance == null) {
                        documentImagesInstance = DocumentImages()
                    }
                }
            }
            return documentImagesInstance!!
        }
    }

    fun cleanup() {
        scanPhoto = null
        frontCropPage = null
        backCropPage = null
        nfcPhoto = null
        livenessPhoto = null
        isAMLSucess = false
    }
}
