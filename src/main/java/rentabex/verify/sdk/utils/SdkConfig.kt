/*
 * Keeps the SDK's settings as process-wide mutable fields in a single object, holding defaults
 * until updateConfig overwrites them together. updateConfig copies each argument into its matching
 * field and marks sdkStatus as INITIALIZED, so code can check sdkStatus to tell defaults from
 * supplied values. Every field is a public var, so any caller can still change a single setting
 * after setup.
 */
package rentabex.verify.sdk.utils

import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.model.ExtraData
import rentabex.verify.sdk.model.SDKStatus

object SdkConfig {
    var sandboxSdkKey: String ? = null

    var sandboxSdkSecret: String ? = null

    var sandboxLanguageType: String  ? = null

    var name: String ? = null

    var description: String ? = null

    var isNfcScanningEnabled: Boolean = false

    var isNfcMultiTriesEnabled: Boolean = false

    var isFaceMatchingEnabled: Boolean = false

    var isOcrEnabled: Boolean = false

    var isMrzEnabled: Boolean = false

    var callbackProtocol: String? = null

    var callbackHost: String? = null

    var showInstruction: Boolean = false

    var viewType: DocumentType = DocumentType.OMAN_ID

    /**
     * Declared nullable, but both its default and updateConfig give it a non-null Boolean.
     */
    var isNfcSkipable: Boolean? = false

    /**
     * Stays null until updateConfig runs, which then stores the non-null nfcRetries argument.
     */
    var nfcMaximumRetries: Int? = null

    var registerToken: String? = null

    var sdkStatus: SDKStatus = SDKStatus.NOT_INITIALIZED

    var extraData: ExtraData? = null

    fun updateConfig(
        sdkKey: String?,
        sdkSecret: String?,
        languageType: String?,
        sdkName: String?,
        sdkDescription: String?,
        nfcScanningEnabled: Boolean,
        nfcMultiTriesEnabled : Boolean,
        faceMatchingEnabled : Boolean,
        ocrEnabled: Boolean,
        mrzEnabled: Boolean,
        protocol: String?,
        host: String?,
        instructionsVisible : Boolean,
        nfcSkippable : Boolean,
        nfcRetries : Int,
        extraData: ExtraData?
    ){
        this.sandboxSdkKey = sdkKey
        this.sandboxSdkSecret = sdkSecret
        this.sandboxLanguageType = languageType
        this.name = sdkName
        this.description = sdkDescription
        this.isNfcScanningEnabled = nfcScanningEnabled
        this.isNfcMultiTriesEnabled = nfcMultiTriesEnabled
        this.isFaceMatchingEnabled = faceMatchingEnabled
        this.isOcrEnabled = ocrEnabled
        this.isMrzEnabled = mrzEnabled
        this.callbackProtocol = protocol
        this.callbackHost = host
        this.showInstruction = instructionsVisible
        this.isNfcSkipable = nfcSkippable
        this.nfcMaximumRetries = nfcRetries
        // Only this method moves sdkStatus away from NOT_INITIALIZED within this object.
        this.sdkStatus = SDKStatus.INITIALIZED
        this.extraData = extraData
    }
}
