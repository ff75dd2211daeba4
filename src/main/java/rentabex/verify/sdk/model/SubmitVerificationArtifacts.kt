/*
 * Gson maps each verification image to a String under its own JSON key.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Key livness_image_without_bg must stay spelled as shown to match the JSON, whatever the property
 * is called.
 */
data class SubmitVerificationArtifacts(
  @SerializedName("back_side_image")
  val backSideImage: String,
  @SerializedName("front_side_image")
  val frontSideImage: String,
  @SerializedName("ocr_face_image")
  val ocrFaceImage: String,
  @SerializedName("nfc_face_image")
  val nfcFaceImage: String,
  @SerializedName("liveness_image")
  val livenessImage: String,
  @SerializedName("livness_image_without_bg")
  val livenessImageWithoutBg: String
)
