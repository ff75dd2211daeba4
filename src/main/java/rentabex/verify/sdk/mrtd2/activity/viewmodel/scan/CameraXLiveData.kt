/*
 * Holds the observable UI and camera-control state of the document scan screen. Each value is a
 * private MutableLiveData paired with a public read-only LiveData, so observers can read it but
 * only this class's setters can write it. Each setter just assigns value, which LiveData delivers
 * to active observers. The listeners in this package reach it through
 * CameraXLivePreviewViewModel.cameraXLiveData to read selectedDoc. Values hold state rather than
 * one-shot events, so an observer that becomes active later gets the last value again.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CameraXLiveData {
    // LiveData instances
    private val _isInternetAvailable = MutableLiveData(false)
    @get:JvmName("getIsInternetAvailable")
    val isInternetAvailable: LiveData<Boolean> get() = _isInternetAvailable

    private val _isSuccess = MutableLiveData(false)
    @get:JvmName("getIsSuccess")
    val isSuccess: LiveData<Boolean> get() = _isSuccess

    private val _isFrontView = MutableLiveData(false)
    @get:JvmName("getIsFrontView")
    val isFrontView: LiveData<Boolean> get() = _isFrontView

    /**
     * Boolean signals such as this one, captureAnImage, closeAnalysisUseCase and
     * unbindCameraProvider keep their last value, so an observer that becomes active later still
     * receives true until a setter writes false.
     */
    private val _closeImageProxy = MutableLiveData(false)
    val closeImageProxy: LiveData<Boolean> get() = _closeImageProxy

    /**
     * The listeners in this package read selectedDoc.value and pass it as the doc_key extra to the
     * next activity, or to the SDK result listener, so it has to be set before those flows run.
     */
    private val _selectedDoc = MutableLiveData("")
    val selectedDoc: LiveData<String> get() = _selectedDoc

    /**
     * Created without an initial value, so statusText and bottomText report null until their
     * setters first run, unlike the flags, which start with a default.
     */
    private val _statusText = MutableLiveData<String>()
    val statusText: LiveData<String> get() = _statusText

    private val _bottomText = MutableLiveData<String>()
    val bottomText: LiveData<String> get() = _bottomText

    /**
     * idNo, dob and expiryDate accept null explicitly, so a setter can clear a value shown
     * earlier.
     */
    private val _idNo = MutableLiveData<String?>(null)
    val idNo: LiveData<String?> get() = _idNo

    private val _dob = MutableLiveData<String?>(null)
    /**
     * The default Java getter would be getDob(); this makes it getDOB(), matching setDOB.
     */
    @get:JvmName("getDOB")
    val dob: LiveData<String?> get() = _dob

    private val _expiryDate = MutableLiveData<String?>(null)
    val expiryDate: LiveData<String?> get() = _expiryDate

    private val _captureAnImage = MutableLiveData(false)
    val captureAnImage: LiveData<Boolean> get() = _captureAnImage

    private val _cTimer = MutableLiveData(false)
    val cTimer: LiveData<Boolean> get() = _cTimer

    private val _closeAnalysisUseCase = MutableLiveData(false)
    val closeAnalysisUseCase: LiveData<Boolean> get() = _closeAnalysisUseCase

    private val _isScanVisible = MutableLiveData(false)
    @get:JvmName("getIsScanVisible")
    val isScanVisible: LiveData<Boolean> get() = _isScanVisible

    private val _isScanFailVisible = MutableLiveData(false)
    @get:JvmName("getIsScanFailVisible")
    val isScanFailVisible: LiveData<Boolean> get() = _isScanFailVisible

    private val _isTransparentVisible = MutableLiveData(false)
    @get:JvmName("getIsTransparentVisible")
    val isTransparentVisible: LiveData<Boolean> get() = _isTransparentVisible

    private val _isScanCompleteVisible = MutableLiveData(false)
    @get:JvmName("getIsScanCompleteVisible")
    val isScanCompleteVisible: LiveData<Boolean> get() = _isScanCompleteVisible

    /**
     * Starts true, as do isOverlayVisible, flag and the three idLine flags; every other Boolean
     * here starts false.
     */
    private val _isLayoutBottomVisible = MutableLiveData(true)
    @get:JvmName("getIsLayoutBottomVisible")
    val isLayoutBottomVisible: LiveData<Boolean> get() = _isLayoutBottomVisible

    private val _isBackCardScanVisible = MutableLiveData(false)
    @get:JvmName("getIsBackCardScanVisible")
    val isBackCardScanVisible: LiveData<Boolean> get() = _isBackCardScanVisible

    private val _isFrontViewScanned = MutableLiveData(false)
    @get:JvmName("getIsFrontViewScanned")
    val isFrontViewScanned: LiveData<Boolean> get() = _isFrontViewScanned

    private val _isOverlayVisible = MutableLiveData(true)
    @get:JvmName("getIsOverlayVisible")
    val isOverlayVisible: LiveData<Boolean> get() = _isOverlayVisible

    private val _flag = MutableLiveData(true)
    val flag: LiveData<Boolean> get() = _flag

    private val _algoHeaderDetect = MutableLiveData(false)
    val algoHeaderDetect: LiveData<Boolean> get() = _algoHeaderDetect

    private val _idLine1 = MutableLiveData(true)
    val idLine1: LiveData<Boolean> get() = _idLine1

    private val _idLine2 = MutableLiveData(true)
    val idLine2: LiveData<Boolean> get() = _idLine2

    private val _idLine3 = MutableLiveData(true)
    val idLine3: LiveData<Boolean> get() = _idLine3


    /**
     * Glare feedback is split into a visibility flag and its text, so observers can hide the
     * message without clearing glareText.
     */
    private val _glareTextVisibility = MutableLiveData(false)
    val glareTextVisibility: LiveData<Boolean> get() = _glareTextVisibility

    private val _glareText = MutableLiveData("")
    val glareText: LiveData<String> get() = _glareText


    private val _updateCustomLoader = MutableLiveData(false)
    val updateCustomLoader: LiveData<Boolean> get() = _updateCustomLoader

    private val _unbindCameraProvider = MutableLiveData(false)
    val unbindCameraProvider: LiveData<Boolean> get() = _unbindCameraProvider

    // Methods to update LiveData
    fun setIsInternetAvailable(isAvailable: Boolean) {
        // Assigning value uses setValue, not postValue, so every setter here must run on the main
        // thread or LiveData throws; callers on a camera analysis thread have to switch to the
        // main thread first. Writing the same value again still notifies active observers.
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

    fun setSelectedDoc(doc: String) {
        _selectedDoc.value = doc
    }

    fun setStatusText(status: String) {
        _statusText.value = status
    }

    fun setBottomText(bottom: String) {
        _bottomText.value = bottom
    }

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
        _idLine1.value = idLine1
    }

    fun setIdLine2(idLine2: Boolean) {
        _idLine2.value = idLine2
    }

    fun setIdLine3(idLine3: Boolean) {
        _idLine3.value = idLine3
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
}
