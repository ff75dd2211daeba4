/*
 * Lists the image artifacts a verification produces, each carrying its own string identifier in
 * type.
 */
package rentabex.verify.sdk.utils

enum class ArtifactType(val type: String) {
    FRONTSIDE_IMAGE("frontsideImage"),
    BACKSIDE_IMAGE("backSideImage"),
    OCR_FACE_IMAGE("ocrFaceImage"),
    NFC_IMAGE("nfcImage"),
    LIVENESS_IMAGE("liveNessImage"),
    LIVENESS_IMAGE_WITHOUT_BG("liveNessImageWithoutBg")
}
