/*
 * Groups six String image fields from a verification result, each bound by Gson to its JSON key.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from the annotations, not property names, so nfcImage reads nfc_face_image.
 */
data class VerificationArtifacts(
    @SerializedName("liveness_image") val livenessImage: String,
    @SerializedName("ocr_face_image") val ocrFaceImage: String,
    @SerializedName("back_side_image") val backSideImage: String,
    @SerializedName("front_side_image") val frontSideImage: String,
    @SerializedName("livness_image_without_bg") val livnessImageWithoutBg: String,
    @SerializedName("nfc_face_image") val nfcImage: String
)
