/*
 * Holds the NFC screen state as private MutableLiveData fields behind read-only LiveData getters.
 * The document number and dates are seeded from the Utility singleton at construction. Most
 * setters write through value and must run on the main thread. Progress, result and error use
 * postValue, so background code can update them. resetState returns every field to its start value
 * and empties the seeded ones.
 */
package rentabex.verify.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.Utility

class NfcLiveData {
    /**
     * Starts as an empty string, not null, so the ViewModel's !! reads and isNotEmpty checks work
     * before anything is set.
     */
    private val _selectedDoc = MutableLiveData("")
    val selectedDoc: LiveData<String>
        get() = _selectedDoc

    private val _passportNumber = MutableLiveData("")
    val passportNumber: LiveData<String>
        get() = _passportNumber

    private val _dateOfBirth = MutableLiveData("")
    val dateOfBirth: LiveData<String>
        get() = _dateOfBirth

    private val _dateOfExpiration = MutableLiveData("")
    val dateOfExpiration: LiveData<String>
        get() = _dateOfExpiration

    private val _skipNFC = MutableLiveData(false)
    val skipNFC: LiveData<Boolean>
        get() = _skipNFC

    private val _maxTry = MutableLiveData(0)
    val maxTry: LiveData<Int>
        get() = _maxTry

    private val _isInternetAvailable = MutableLiveData(false)
    val isInternetAvailable: LiveData<Boolean>
        get() = _isInternetAvailable

    private val _isApiCalled = MutableLiveData(false)
    val isApiCalled: LiveData<Boolean>
        get() = _isApiCalled
    private val _isNfcEnabled = MutableLiveData(false)
    val isNfcEnabled: LiveData<Boolean>
        get() = _isNfcEnabled

    private val showDialogEvent = MutableLiveData<Boolean>()

    private val _showError = MutableLiveData<String?>()
    val showError: LiveData<String?>
        get() = _showError

    /**
     * Posted values reach observers later on the main thread, and only the last of several quick
     * posts is delivered; posting 40 then 80 back to back can show just 80.
     */
    private val _mrtdPercentage = MutableLiveData<Int>(0)

    private val _showResult = MutableLiveData<Boolean>(false)

    val showResult: LiveData<Boolean>
        get() = _showResult

    val mrtdPercentage: LiveData<Int>
        get() = _mrtdPercentage

    fun setSelectedDoc(doc: String) {
        _selectedDoc.value = doc
    }

    fun setDateOfBirth(dateOfBirth: String) {
        _dateOfBirth.value = dateOfBirth
    }

    fun setSkipNFC(skipNFC: Boolean) {
        _skipNFC.value = skipNFC
    }

    fun setInternetConnection(isAvailable: Boolean) {
        _isInternetAvailable.value = isAvailable
    }

    fun setIsApiCalled(isApiCalled: Boolean) {
        _isApiCalled.value = isApiCalled
    }

    fun setMaxTry(maxTry: Int) {
        _maxTry.value = maxTry
    }

    fun setIsNfcEnabled(isEnabled: Boolean) {
        _isNfcEnabled.value = isEnabled
    }

    fun setShowDialog(showDialog: Boolean) {
        showDialogEvent.value = showDialog
    }

    fun setMrtPercentage(percentage: Int) {
        _mrtdPercentage.postValue(percentage)

    }
    fun setShowResult(show: Boolean) {
        _showResult.postValue(show)
    }

    fun setShowError(error: String) {
        _showError.postValue(error)

    }

    /**
     * Clears the global skip flag and copies the values once, so later changes in Utility are not
     * picked up.
     */
    init {
        OtherConstant.getInstance().skipNFC = false
        _passportNumber.value = Utility.getInstance().passportNumber
        _dateOfBirth.value = Utility.getInstance().dateOfBirth
        _dateOfExpiration.value = Utility.getInstance().expiryDate
    }

    /**
     * Must run on the main thread because it uses value. Afterwards the number and dates stay
     * empty, so validateUser's ID-card branch reads nothing until they are set again.
     */
    fun resetState() {
        _selectedDoc.value = ""
        _passportNumber.value = ""
        _dateOfBirth.value = ""
        _dateOfExpiration.value = ""
        _skipNFC.value = false
        _maxTry.value = 0
         _isInternetAvailable.value = false
        _isApiCalled.value = false
        _isNfcEnabled.value = false
        showDialogEvent.value = false
        _showError.value = null
        _mrtdPercentage.value = 0
        _showResult.value = false



    }
}
