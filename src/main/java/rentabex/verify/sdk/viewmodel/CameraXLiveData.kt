/*
 * Holds observable state as pairs of a private MutableLiveData and a public read-only LiveData
 * view, so only this class's setters can change a value while other code can only observe it. Each
 * setter writes through value, which LiveData only allows on the main thread, and each write
 * notifies active observers even when the new value equals the old one. resetState returns every
 * field to a fixed value one assignment at a time, so an observer that reads other fields during
 * the reset may see some still holding old values.
 */
package rentabex.verify.sdk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CameraXLiveData {
    /**
     * Starting values matter: observers that attach before any setter runs receive these, and
     * resetState repeats them so a reset run matches a fresh instance, except for the two text
     * fields noted below.
     */
    private val _isInternetAvailable = MutableLiveData<Boolean>(false)
    private val _isSuccess = MutableLiveData<Boolean>(false)
    private val _isFrontView = MutableLiveData<Boolean>(false)
    private val _closeImageProxy = MutableLiveData<Boolean>(false)
    /**
     * Unlike the other fields, this one and _bottomText start with no value, so observers are not
     * called until a string is set; after resetState they hold an empty string instead.
     */
    private val _statusText = MutableLiveData<String>()
    private val _bottomText = MutableLiveData<String>()
    /**
     * The nullable fields (_idNo, _dob, _expiryDate) use null to mean nothing is held yet, and
     * their setters accept null to clear them.
     */
    private val _idNo = MutableLiveData<String?>(null)
    private val _dob = MutableLiveData<String?>(null)
    /**
     * The element type is inferred as String from the empty-string argument; the same holds for
     * _glareText, and Boolean is inferred for the last two fields.
     */
    private val _selectedDoc = MutableLiveData("")
    private val _expiryDate = MutableLiveData<String?>(null)
    private val _captureAnImage = MutableLiveData<Boolean>(false)
    private val _cTimer = MutableLiveData<Boolean>(false)
    private val _closeAnalysisUseCase = MutableLiveData<Boolean>(false)
    private val _isScanVisible = MutableLiveData<Boolean>(false)
    private val _isScanFailVisible = MutableLiveData<Boolean>(false)
    private val _isTransparentVisible = MutableLiveData<Boolean>(false)
    private val _isScanCompleteVisible = MutableLiveData<Boolean>(false)
    /**
     * This and _isOverlayVisible, _flag and the three _isIdLine fields start at true, and every
     * other Boolean starts at false; resetState keeps the same split.
     */
    private val _isLayoutBottomVisible = MutableLiveData<Boolean>(true)
    private val _isBackCardScanVisible = MutableLiveData<Boolean>(false)
    private val _isFrontViewScanned = MutableLiveData<Boolean>(false)
    private val _isOverlayVisible = MutableLiveData<Boolean>(true)
    private val _flag = MutableLiveData<Boolean>(true)
    private val _algoHeaderDetect = MutableLiveData<Boolean>(false)
    private val _isIdLine1 = MutableLiveData<Boolean>(true)
    private val _isIdLine2 = MutableLiveData<Boolean>(true)
    private val _isIdLine3 = MutableLiveData<Boolean>(true)
    private val _glareTextVisibility = MutableLiveData<Boolean>(false)
    private val _glareText = MutableLiveData("")
    private val _updateCustomLoader = MutableLiveData(false)
    private val _unbindCameraProvider = MutableLiveData(false)


    // Exposed status
    @get:JvmName("getIsInternetAvailable")
    val isInternetAvailable: LiveData<Boolean> get() = _isInternetAvailable
    /**
     * Java callers see a property whose name starts with "is" through a getter named after the
     * property itself. JvmName renames that getter, so Java calls getIsSuccess() here.
     */
    @get:JvmName("getIsSuccess")
    val isSuccess: LiveData<Boolean> get() = _isSuccess
    @get:JvmName("getIsFrontView")
    val isFrontView: LiveData<Boolean> get() = _isFrontView
    /**
     * Without an "is" prefix, the default Java getter is already getCloseImageProxy(), so no
     * JvmName is needed.
     */
    val closeImageProxy: LiveData<Boolean> get() = _closeImageProxy
    val statusText: LiveData<String> get() = _statusText
    val bottomText: LiveData<String> get() = _bottomText
    val idNo: LiveData<String?> get() = _idNo
    val DOB: LiveData<String?> get() = _dob
    val expiryDate: LiveData<String?> get() = _expiryDate

    /**
     * Its read-only view, selectedDoc, is declared further down with the other views, because only
     * the setter sits in this position.
     */
    fun setSelectedDoc(doc: String) {
        _selectedDoc.value = doc
    }

    val captureAnImage: LiveData<Boolean> get() = _captureAnImage

    val CTimer: LiveData<Boolean> get() = _cTimer
    val closeAnalysisUseCase: LiveData<Boolean> get() = _closeAnalysisUseCase
    @get:JvmName("getIsScanVisible")
    val isScanVisible: LiveData<Boolean> get() = _isScanVisible
    @get:JvmName("getIsScanFailVisible")
    val isScanFailVisible: LiveData<Boolean> get() = _isScanFailVisible
    /**
     * This holds a non-null String and starts as an empty string, not as unset.
     */
    val selectedDoc: LiveData<String> get() = _selectedDoc
    @get:JvmName("getIsTransparentVisible")
    val isTransparentVisible: LiveData<Boolean> get() = _isTransparentVisible
    @get:JvmName("getIsScanCompleteVisible")
    val isScanCompleteVisible: LiveData<Boolean> get() = _isScanCompleteVisible
    @get:JvmName("getIsLayoutBottomVisible")
    val isLayoutBottomVisible: LiveData<Boolean> get() = _isLayoutBottomVisible
    @get:JvmName("getIsBackCardScanVisible")
    val isBackCardScanVisible: LiveData<Boolean> get() = _isBackCardScanVisible
    @get:JvmName("getIsFrontViewScanned")
    val isFrontViewScanned: LiveData<Boolean> get() = _isFrontViewScanned
    @get:JvmName("getIsOverlayVisible")
    val isOverlayVisible: LiveData<Boolean> get() = _isOverlayVisible
    val flag: LiveData<Boolean> get() = _flag
    val algoHeaderDetect: LiveData<Boolean> get() = _algoHeaderDetect
    val idLine1: LiveData<Boolean> get() = _isIdLine1
    val idLine2: LiveData<Boolean> get() = _isIdLine2
    val idLine3: LiveData<Boolean> get() = _isIdLine3
    val glareTextVisibility: LiveData<Boolean> get() = _glareTextVisibility
    val glareText: LiveData<String> get() = _glareText
    val updateCustomLoader: LiveData<Boolean> get() = _updateCustomLoader
    val unbindCameraProvider: LiveData<Boolean> get() = _unbindCameraProvider


    // Setter methods
    fun setIsInternetAvailable(isAvailable: Boolean) {
        // Assigning value from a background thread throws in LiveData, so callers on camera or
        // analysis threads must switch to the main thread first.
        _isInternetAvailable.value = isAvailable
    }

    fun setIsSuccess(isSuccess: Boolean) {
        _isSuccess.value = isSuccess
    }

    fun setIsFrontView(isFrontView: Boolean) {
        _isFrontView.value = isFrontView
    }

    fun setCloseImageProxy(needToCloseImageProxy: Boolean) {
        _closeImageProxy.value = needToCloseImageProxy
    }

    /**
     * The parameter is non-null, so this field can never be cleared to null through its setter,
     * only replaced by another string.
     */
    fun setStatusText(status: String) {
        _statusText.value = status
    }

    fun setBottomText(bottom: String) {
        _bottomText.value = bottom
    }

    /**
     * Passing null is allowed and is delivered to observers as null, which is the same state
     * resetState leaves.
     */
    fun setIdNo(value: String?) {
        _idNo.value = value
    }

    fun setDOB(value: String?) {
        _dob.value = value
    }

    fun setExpiryDate(value: String?) {
        _expiryDate.value = value
    }

    fun setCaptureAnImage(capture: Boolean) {
        _captureAnImage.value = capture
    }

    /**
     * Like the other Boolean setters, this stores the flag as given; writing the same value again
     * still triggers every active observer.
     */
    fun setCTimer(cTimer: Boolean) {
        _cTimer.value = cTimer

    }

    fun setCloseAnalysisUseCase(close: Boolean) {
        _closeAnalysisUseCase.value = close
    }

    fun setIsScanVisible(isVisible: Boolean) {
        _isScanVisible.value = isVisible
    }

    fun setIsScanFailVisible(isVisible: Boolean) {
        _isScanFailVisible.value = isVisible
    }

    fun setIsTransparentVisible(isVisible: Boolean) {
        _isTransparentVisible.value = isVisible
    }

    fun setIsScanCompleteVisible(isVisible: Boolean) {
        _isScanCompleteVisible.value = isVisible
    }

    fun setIsLayoutBottomVisible(visible: Boolean) {
        _isLayoutBottomVisible.value = visible
    }

    fun setIsBackCardScanVisible(isVisible: Boolean) {
        _isBackCardScanVisible.value = isVisible
    }

    fun setIsFrontViewScanned(isScanned: Boolean) {
        _isFrontViewScanned.value = isScanned
    }

    fun setIsOverlayVisible(visibility: Boolean) {
        _isOverlayVisible.value = visibility
    }

    fun setFlag(flag: Boolean) {
        _flag.value = flag
    }

    fun setAlgoHeaderDetect(detect: Boolean) {
        _algoHeaderDetect.value = detect
    }

    fun setIdLine1(idLine1: Boolean) {
        _isIdLine1.value = idLine1
    }

    fun setIdLine2(idLine2: Boolean) {
        _isIdLine2.value = idLine2
    }

    fun setIdLine3(idLine3: Boolean) {
        _isIdLine3.value = idLine3
    }

    fun setGlareTextVisibility(visibility: Boolean) {
        _glareTextVisibility.value = visibility
    }

    fun setGlareText(text: String) {
        _glareText.value = text
    }

    fun setUpdateCustomLoader(needToUpdate: Boolean) {
        _updateCustomLoader.value = needToUpdate
    }

    fun setUnbindCameraProvider(isUnbind: Boolean) {
        _unbindCameraProvider.value = isUnbind
    }

    // Reset method for all states
    fun resetState() {
        // Every field is assigned here, so a new field added above also needs a line in this
        // method, or a reset will leave its old value in place.
        _isInternetAvailable.value = false
        _isSuccess.value = false
        _isFrontView.value = false
        _closeImageProxy.value = false
        // An empty string is set here, not an unset value, so observers of statusText and
        // bottomText are called with an empty string on every reset.
        _statusText.value = ""
        _bottomText.value = ""
        _idNo.value = null
        _dob.value = null
        _selectedDoc.value = ""
        _expiryDate.value = null
        _captureAnImage.value = false
        _cTimer.value = false
        _closeAnalysisUseCase.value = false
        _isScanVisible.value = false
        _isScanFailVisible.value = false
        _isTransparentVisible.value = false
        _isScanCompleteVisible.value = false
        // These true values match the field initializers, so after a reset the bottom layout,
        // overlay, flag and three id lines read as they did on creation.
        _isLayoutBottomVisible.value = true
        _isBackCardScanVisible.value = false
        _isFrontViewScanned.value = false
        _isOverlayVisible.value = true
        _flag.value = true
        _algoHeaderDetect.value = false
        _isIdLine1.value = true
        _isIdLine2.value = true
        _isIdLine3.value = true
        _glareTextVisibility.value = false
        _glareText.value = ""
        _updateCustomLoader.value = false
        // This is the last assignment, so observers that fire on this field see all the other
        // fields already reset.
        _unbindCameraProvider.value = false
    }

}
