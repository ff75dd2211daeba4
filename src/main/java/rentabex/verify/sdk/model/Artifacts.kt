package rentabex.verify.sdk.model

/**
 * The file keys of the uploaded images of one verification; ArtifactsSerializer writes the
 * non-empty ones under the keys of SubmitVerificationArtifacts.
 */
data class Artifacts(
    val backSideImage: String = "",
    val frontSideImage: String = "",
    val ocrFaceImage: String = "",
    val nfcFaceImage: String = "",
    val livenessImage: String = "",
    val livenessImageWithoutBg: String = ""
)
