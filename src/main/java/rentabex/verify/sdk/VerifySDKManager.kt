package rentabex.verify.sdk

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import rentabex.verify.sdk.model.AuthResponse
import rentabex.verify.sdk.model.AuthCallback
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.model.ExtraData
import rentabex.verify.sdk.model.SDKStatus
import rentabex.verify.sdk.request.AuthRequest
import rentabex.verify.sdk.ui.MainScreen
import rentabex.verify.sdk.utils.KoinEnvironment
import rentabex.verify.sdk.utils.Loggers
import rentabex.verify.sdk.utils.NetWorkResult
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.LocaleUtil
import rentabex.verify.sdk.utils.helpers.ScanDocumentResult
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.utils.helpers.VerificationHandler
import rentabex.verify.sdk.viewmodel.AuthViewModel
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VerifySDKManager : KoinComponent, VerificationHandler {
    companion object {
        @Volatile
        private var instance: VerifySDKManager? = null

        @JvmStatic
        fun getInstance(): VerifySDKManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from both creating one.
            return instance ?: synchronized(this) {
                instance ?: VerifySDKManager().also { instance = it }
            }
        }
    }

    /**
     * Injected members resolve through this container, so KoinEnvironment.koin must be set before
     * the first injected property is read.
     */
    override fun getKoin(): Koin {
        return KoinEnvironment.koin
            ?: throw IllegalStateException("Koin has not been initialized. Make sure KoinEnvironment.initKoin(context) is called before using VerifySDKManager.")
    }

    private val viewModel: AuthViewModel by inject()
    private val scanDocumentViewModel: ScanDocumentViewModel by inject()
    internal val skipNfcLiveNessViewModel: SkipNfcLiveNessViewModel by inject()
    private val context: Context by inject()

    private val logger = Loggers.withTag("VerifySDKManager")

    /**
     * The observers of the latest initialize, verify and getVerificationResult calls; each call
     * removes the one its earlier call left, so a result reaches the latest callback alone.
     */
    private var authObserver: Observer<NetWorkResult<AuthResponse>>? = null
    private var scanObserver: Observer<ScanDocumentResult>? = null
    private var resultObserver: Observer<ScanDocumentResult>? = null

    fun initialize(
        sdkKey: String,
        sdkSecret: String,
        languageType: String = "en",
        extraData: ExtraData? = null,
        callback: AuthCallback
    ) {
        logger.log("Starting initialization with SDK Keys")
        // The earlier call's observer is removed, and the result an earlier call left in the
        // LiveData, which a new observer is handed at once, is skipped.
        authObserver?.let { viewModel.authResult.removeObserver(it) }
        val previous = viewModel.authResult.value
        authObserver = Observer { result ->
            if (result !== previous) when (result) {
                is NetWorkResult.Success -> {
                    logger.log("SDK initialization successful: ${result.data}")
                    // The config is stored before the callback runs, so code inside
                    // initializeResponse (a verify() call, say) finds the SDK initialized.
                    result.data?.data?.sdkConfig?.let { config ->
                        SdkConfig.updateConfig(
                            config.sandboxSdkKey,
                            config.sandboxSdkSecret,
                            languageType,
                            config.name,
                            config.description,
                            config.isNfcScanningEnabled,
                            config.isNfcMultiTriesEnabled,
                            config.isFaceMatchingEnabled,
                            config.isOcrEnabled,
                            config.isMrzEnabled,
                            config.callbackProtocol,
                            config.callbackHost,
                            config.showInstructions,
                            config.isNfcSkippable,
                            config.nfcMaximumRetries ?: 0,
                            extraData
                        )
                    }
                    callback.initializeResponse(true, result.data?.message)
                }

                is NetWorkResult.Error -> {
                    logger.log("Initialization failed: ${result.message}")
                    SdkConfig.sdkStatus = SDKStatus.FAILED
                    callback.initializeResponse(false, result.message)
                }

                else -> {}
            }
        }
        viewModel.authResult.observeForever(authObserver!!)
        // The observer is attached before the request is sent, so a result posted by
        // authenticateUser is not missed.
        viewModel.authenticateUser(AuthRequest(sdkKey, sdkSecret))
        // Storing the locale and applying it run right after the request is started, without
        // waiting for the auth result, so they apply even if authentication fails.
        Storage(context).preferredLocale = languageType
        LocaleUtil.applyLocalizedContext(context, languageType)
    }

    fun verify(
        documentType: DocumentType = DocumentType.OMAN_ID,
        callback: (ScanDocumentResult.ScanDocumentResponse) -> Unit
    ) {

        if (SdkConfig.sdkStatus == SDKStatus.INITIALIZED) {
            logger.log("scanDocument called with DocumentType: ${documentType.displayName}")
            SdkConfig.viewType = documentType
            // Like initialize, each verify call replaces the earlier call's observer and skips the
            // response an earlier flow left in the LiveData.
            scanObserver?.let { scanDocumentViewModel.result.removeObserver(it) }
            val previous = scanDocumentViewModel.result.value
            scanObserver = Observer { result ->
                if (result is ScanDocumentResult.ScanDocumentResponse && result !== previous) {
                    callback(result)
                }
            }
            scanDocumentViewModel.result.observeForever(scanObserver!!)
            val intent = Intent(context, MainScreen::class.java).apply {
                // The context is injected rather than an Activity, so NEW_TASK is required to
                // start an activity from it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } else {
            logger.log("Failed to initialize SDK")
            // This response uses an empty string as its third argument when the SDK is not
            // initialized.
            callback(ScanDocumentResult.ScanDocumentResponse(false, "Failed to initialize SDK", ""))
        }
    }

    fun getVerificationResult(
        verificationId: String,
        callback: (ScanDocumentResult.GetScanResultResponse) -> Unit
    ) {
        logger.log("getScanResult called with verificationId: $verificationId")
        if (SdkConfig.sdkStatus == SDKStatus.INITIALIZED) {
            val previous = scanDocumentViewModel.result.value
            scanDocumentViewModel.getVerification(
                SdkConfig.registerToken!!,
                Utility.getInstance().appKey,
                verificationId
            )

            // The observer is attached after the request is made, so it relies on the LiveData
            // handing its current value to a new observer if the result arrives first; the value
            // held from before the request is skipped, and the earlier call's observer removed.
            resultObserver?.let { scanDocumentViewModel.result.removeObserver(it) }
            resultObserver = Observer { result ->
                if (result is ScanDocumentResult.GetScanResultResponse && result !== previous) {
                    callback(result)
                    // The activity is asked to finish only after the caller has received the
                    // result.
                    skipNfcLiveNessViewModel.liveNessData.requestFinishActivity()
                }
            }
            scanDocumentViewModel.result.observeForever(resultObserver!!)

        } else {
            // Like verify, the caller is told at once that the SDK is not initialized.
            logger.log("SDK not initialized")
            callback(ScanDocumentResult.GetScanResultResponse(false, "Failed to initialize SDK", null))
        }

    }

    override fun submitVerification(verification: DocumentVerification) {
        scanDocumentViewModel.submitVerification(
            SdkConfig.registerToken!!,
            Utility.getInstance().appKey,
            verification
        )
    }
}
