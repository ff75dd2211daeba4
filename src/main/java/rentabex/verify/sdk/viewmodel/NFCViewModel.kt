/*
 * Drives a chip read for the selected document and then starts the liveness screen, keeping all
 * screen state in the injected NfcLiveData. An e-passport tag goes straight to the repository. For
 * other documents, validateUser builds a BAC key from the stored number and dates, and readData
 * runs the repository read off the main thread, writing progress, completion and errors back into
 * NfcLiveData. validateUser cancels coroutineScope before each read, and readIdCardNfcData then
 * recreates it. onCleared cancels both scopes and resets the holder.
 */
package rentabex.verify.sdk.viewmodel

import android.app.Application
import android.content.Intent
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Log
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rentabex.verify.sdk.data.repository.NfcRepository
import rentabex.verify.sdk.model.TagProvider
import rentabex.verify.sdk.ui.SkipNfcLiveNessActivity
import rentabex.verify.sdk.utils.EDocument
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.SdkConfig
import org.jmrtd.BACKey
import org.jmrtd.BACKeySpec
import rentabex.verify.sdkNew.R

class NFCViewModel(
    val nfcLiveData: NfcLiveData,
    private val app: Application,
    private val nfcRepository: NfcRepository
) :
    ViewModel() {

    /**
     * A cancelled scope cannot launch again, so this is replaced on every ID-card read.
     * SupervisorJob stops one failed child from cancelling the others.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Only onCleared cancels this scope, so it stays usable for repeated readData calls.
     */
    private val readDataCoroutineScope = CoroutineScope(Dispatchers.Main)

    fun setSelectedDoc(doc: String) {
        nfcLiveData.setSelectedDoc(doc = doc)
    }

    /**
     * A null config value leaves the previous value in place, which is 0 or false after
     * construction or reset.
     */
    fun callNfcStatus() {
        val maxTry = SdkConfig.nfcMaximumRetries
        maxTry?.let {
            nfcLiveData.setMaxTry(it)
        }

        val skipNFC = SdkConfig.isNfcSkipable
        skipNFC?.let {
            nfcLiveData.setSkipNFC(it)
        }

    }

    fun setInternetConnection(isAvailable: Boolean) {
        nfcLiveData.setInternetConnection(isAvailable)
    }

    fun setIsApiCalled(isApiCalled: Boolean) {
        nfcLiveData.setIsApiCalled(isApiCalled)
    }

    /**
     * Cancels whichever coroutineScope instance is current, stopping a running ID-card read; a
     * later read still works because it creates a new scope.
     */
    fun cancelNfcRead() {
        coroutineScope.cancel()
    }

    fun validateUser() {
        nfcLiveData.setIsApiCalled(true)
        // The comparison ignores case. When the number, expiry or birth date is empty, nothing is
        // read and isApiCalled stays true.
        if (nfcLiveData.selectedDoc.value!!.equals(
                app.getString(R.string.e_passport), ignoreCase = true
            )
        ) {
            TagProvider.getTag()?.let {
                nfcRepository.readPassportNfc(it.tag)
            }
        } else {
            val passportNumber = nfcLiveData.passportNumber.value!!
            if (passportNumber.isNotEmpty()) {
                val dateOfExpiration = nfcLiveData.dateOfExpiration.value!!
                if (dateOfExpiration.isNotEmpty()) {
                    val dateOfBirth = nfcLiveData.dateOfBirth.value!!
                    if (dateOfBirth.isNotEmpty()) {
                        TagProvider.getTag()?.let {

                            // JMRTD's BACKey takes the document number, then the date of birth,
                            // then the date of expiry, which is not the order the fields are
                            // checked above.
                            val bacKey: BACKeySpec = BACKey(
                                passportNumber,
                                dateOfBirth,
                                dateOfExpiration
                            )

                            // Stops any read still running in the current scope before
                            // readIdCardNfcData swaps in a fresh one.
                            coroutineScope.cancel()
                            readData(it, bacKey)
                        }
                    }
                }
            }
        }
    }

    fun readData(
        isoDep: IsoDep,
        bacKey: BACKeySpec
    ) {
        readDataCoroutineScope.launch {
            try {
                readIdCardNfcData(isoDep, bacKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getEDocument(): EDocument {
        return nfcRepository.fetchEDocument()
    }

    fun getDisposable(): CompositeDisposable {
        return nfcRepository.fetchDisposable()
    }

    private suspend fun readIdCardNfcData(
        isoDep: IsoDep,
        bacKey: BACKeySpec
    ) {
        // The previous scope may have been cancelled, so start the read in a fresh one
        coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        coroutineScope.launch {
            // The chip read blocks, so it runs on Dispatchers.IO and the result is handled back on
            // Main; a null result changes nothing.
            val readResult = withContext(Dispatchers.IO) {
                nfcRepository.readOmanIdNFC(
                    isoDep, bacKey
                )
            }
            readResult?.let {
                Log.d("NFCViewModel", "readIdCardNfcData: ${readResult.percentage}")
                // Only exactly 100 raises showResult. A result of 60 updates progress alone, while
                // 100 sets both. An error is posted alongside whatever percentage came back.
                if (readResult.percentage == 100) {
                    nfcLiveData.setShowResult(true)
                }
                nfcLiveData.setMrtPercentage(it.percentage)
                it.error?.let { error ->
                    nfcLiveData.setShowError(error)
                }
            }
        }
    }

    /**
     * Every branch starts SkipNfcLiveNessActivity with the selected document as an extra, and only
     * the non-skip branches store the passport number first. NEW_TASK is needed when starting from
     * an Application context, and CLEAR_TASK drops the existing back stack.
     */
    fun validateLivensUser() {
        if (OtherConstant.getInstance().skipNFC) {
            val scanIntent = Intent(app, SkipNfcLiveNessActivity::class.java)
            scanIntent.putExtra(
                app.getString(R.string.doc_key), nfcLiveData.selectedDoc.value
            )
            scanIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(scanIntent)
        } else if (nfcLiveData.selectedDoc.value!!.equals(
                app.getString(R.string.e_passport), ignoreCase = true
            )
        ) {
            LivenessData.getInstance().passportNumber = nfcLiveData.passportNumber.value
            val scanIntent = Intent(app, SkipNfcLiveNessActivity::class.java)
            scanIntent.putExtra(
                app.getString(R.string.doc_key), nfcLiveData.selectedDoc.value
            )
            scanIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(scanIntent)
        } else {
            LivenessData.getInstance().passportNumber = nfcLiveData.passportNumber.value
            val scanIntent = Intent(app, SkipNfcLiveNessActivity::class.java)
            scanIntent.putExtra(
                app.getString(R.string.doc_key), nfcLiveData.selectedDoc.value
            )
            scanIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(scanIntent)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends any read still running, then clears the shared holder so the next session does not
        // start with this session's document or progress.
        readDataCoroutineScope.cancel()
        coroutineScope.cancel()
        nfcLiveData.resetState()
    }


    /**
     * Passes the tag, which may be null, to the repository without setting isApiCalled or touching
     * the scopes.
     */
    fun readPassportNfc(tagFromIntent: Tag?) {
            nfcRepository.readPassportNfc(tagFromIntent)
        }


    }
