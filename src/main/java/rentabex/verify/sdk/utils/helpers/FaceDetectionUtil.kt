package rentabex.verify.sdk.utils.helpers

import android.graphics.Bitmap
import android.util.Log

class FaceDetectionUtil {
    companion object {
        fun cropFaceFromIDCard(idCardBitmap: Bitmap): Bitmap? {
            try {
                val totalWidth = idCardBitmap.width
                val totalHeight = idCardBitmap.height

                // Dynamically adjust the crop area based on image dimensions
                val faceWidth = totalWidth / 3 // Face width is 1/3 of the total width
                val faceHeight =
                    totalHeight / 2 // Face height is 1/2 of the total height
                val xOffset =
                    faceWidth / 3 // Start cropping at 1/3 of the face width
                val yOffset =
                    faceHeight / 3 // Start cropping at 1/3 of the face height

                Log.d("sizes: ", "$faceWidth, $faceHeight, $xOffset, $yOffset")

                // Creating the cropped bitmap
                return Bitmap.createBitmap(idCardBitmap, xOffset, yOffset, faceWidth, faceHeight)
            } catch (e: Exception) {
            }
            return null
        }

    }
}
