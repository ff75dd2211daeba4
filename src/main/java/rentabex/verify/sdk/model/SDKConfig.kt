package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * The tenant's settings inside the authenticate response ("sdk_config"); VerifySDKManager copies
 * them into SdkConfig.
 */
data class SDKConfig(
    @SerializedName("sandbox_sdk_key") val sandboxSdkKey: String?,
    @SerializedName("sandbox_sdk_secret") val sandboxSdkSecret: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("is_nfc_scanning_enabled") val isNfcScanningEnabled: Boolean,
    @SerializedName("is_nfc_multi_tries_enabled") val isNfcMultiTriesEnabled: Boolean,
    @SerializedName("is_face_matching_enabled") val isFaceMatchingEnabled: Boolean,
    @SerializedName("is_ocr_enabled") val isOcrEnabled: Boolean,
    @SerializedName("is_mrz_enabled") val isMrzEnabled: Boolean,
    @SerializedName("callback_protocol") val callbackProtocol: String?,
    @SerializedName("callback_host") val callbackHost: String?,
    @SerializedName("show_instructions") val showInstructions: Boolean,
    @SerializedName("is_nfc_skippable") val isNfcSkippable: Boolean,
    @SerializedName("nfc_maximum_retries") val nfcMaximumRetries: Int?
)
