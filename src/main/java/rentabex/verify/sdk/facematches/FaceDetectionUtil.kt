package rentabex.verify.sdk.facematches

import android.graphics.Bitmap
import android.util.Log

// Crops the face region from an ID card image
class FaceDetectionUtil {
     companion object {
         /**
          * Takes a region a third of the width and half the height, offset by a third of that
          * size. For example, 900x600 gives 300x300 at (100,100), which always stays inside the
          * source.
          */
         fun cropFaceFromIDCard(idCardBitmap: Bitmap): Bitmap? {
             // If the image is under 3 pixels wide or 2 high, the size becomes zero and
             // createBitmap throws, so this returns null.
             try {


             val width = idCardBitmap.width
             val height = idCardBitmap.height

             // Calculate the new width and height
             val newWidth = width / 3
             val newHeight = height / 2
             val x = newWidth / 3
             val y = newHeight / 3
                 // Log the calculated values
                 Log.d("sizes: ", "$newWidth, $newHeight, $x, $y")
             // Perform the crop operation
             return Bitmap.createBitmap(idCardBitmap, x, y, newWidth, newHeight)
             } catch (e: Exception) {

                 return null
             }
         }
     }
}
