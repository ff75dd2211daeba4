/*
 * Turns an Artifacts value into a JSON object for Gson. Each of its six image strings is written
 * under a snake_case key only when the string is non-empty, and createCustomGson registers this
 * serializer.
 */
package rentabex.verify.sdk.utils.helpers

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import rentabex.verify.sdk.model.Artifacts

class ArtifactsSerializer : JsonSerializer<Artifacts> {
    override fun serialize(
        src: Artifacts,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // An empty string leaves its key out entirely rather than sending an empty value, so an
        // Artifacts with all six strings empty serializes to {}.
        val artifactsObject = JsonObject()
        if (src.backSideImage.isNotEmpty()) {
            artifactsObject.addProperty("back_side_image", src.backSideImage)
        }
        if (src.frontSideImage.isNotEmpty()) {
            artifactsObject.addProperty("front_side_image", src.frontSideImage)
        }
        if (src.ocrFaceImage.isNotEmpty()) {
            artifactsObject.addProperty("ocr_face_image", src.ocrFaceImage)
        }
        if (src.nfcFaceImage.isNotEmpty()) {
            artifactsObject.addProperty("nfc_face_image", src.nfcFaceImage)
        }
        if (src.livenessImage.isNotEmpty()) {
            artifactsObject.addProperty("liveness_image", src.livenessImage)
        }
        if (src.livenessImageWithoutBg.isNotEmpty()) {
            artifactsObject.addProperty("livness_image_without_bg", src.livenessImageWithoutBg)
        }
        return artifactsObject
    }
}
