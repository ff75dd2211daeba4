/*
 * Process-wide holder for cropped page strings, photos and a flag, shared by everyone who reads
 * instance; cleanup resets every field to its initial value.
 */
package rentabex.verify.sdk.mrtd2.resultcallback.callbackclass

import android.graphics.Bitmap

class DocumentImages private constructor() {

    companion object {
        @Volatile
        private var documentImagesInstance: DocumentImages? = null
        @get:JvmName("instance")
        val instance: DocumentImages
            get() {
                if (documentImagesInstance == null) {
                    synchronized(this) {
                        // The second null test inside synchronized stops two threads that both saw
                        // null from each creating an instance, and @Volatile makes the write
                        // visible to other threads.
                        if (documentImagesInstance == null) {
                            documentImagesInstance = DocumentImages()
                        }
                    }
                }
                return documentImagesInstance!!
            }
        @JvmStatic
        fun getInstance() = instance
    }


    var frontCropPage :String? = null
    var backCropPage :String? = null
    var nfcPhoto: Bitmap? = null
    var livenessPhoto :Bitmap? = null
    var isAMLSucess = false
    var scanPhoto :Bitmap? = null

    fun cleanup() {
        frontCropPage = null
        backCropPage = null
        nfcPhoto = null
        livenessPhoto = null
        isAMLSucess = false
        scanPhoto = null
    }
}
