/*
 * Holds shared state for a scan, liveness and face-match flow as private MutableLiveData fields,
 * each with a getter that exposes it read-only and a setter, so that several screens can publish
 * and observe the same values. It is a plain class rather than a ViewModel, so it lives only as
 * long as whoever creates it keeps it. Every setter assigns value directly and therefore must be
 * called on the main thread.
 */
package rentabex.verify.sdk.viewmodel

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class SkipNfcLiveNessLiveData() {

    /**
     * Flags start false, bitmaps null and strings empty, so an observer that attaches before any
     * setter runs receives these defaults first.
     */
    private val _isInternetAvailable: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val _callLocationData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    fun setInternetConnection(isAvailable: Boolean) {
        _isInternetAvailable.value = isAvailable
    }

    fun getHandleLocationData(): LiveData<Boolean> {
        return _callLocationData
    }

    fun setHandleLocationData(isAvailable: Boolean) {
        _callLocationData.value = isAvailable
    }
    fun getInternetConnection(): LiveData<Boolean> {
        return _isInternetAvailable
    }

    private val _isLiveness: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val _livenessBitmap: MutableLiveData<Bitmap?> = MutableLiveData<Bitmap?>(null)
    private val _scanBitmap: MutableLiveData<Bitmap?> = MutableLiveData<Bitmap?>(null)
    private val _isApiCalled: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * finishActivity and hideProgressBar can only be set to true in this class, and nothing here
     * clears them, so an observer attaching later still receives true at once.
     */
    private val _finishActivity = MutableLiveData<Boolean>(false)
    private val _hideProgressBar = MutableLiveData<Boolean>(false)

    private val _faceMatchApiFail: MutableLiveData<String> = MutableLiveData<String>("")

    fun getIsApiCalled(): LiveData<Boolean> {
        return _isApiCalled
    }
    fun getFaceMatchApiFail(): LiveData<String> {
        return _faceMatchApiFail
    }

    /**
     * Setting the same message twice still notifies active observers, because LiveData does not
     * compare the new value with the old one.
     */
    fun setFaceMatchApiFail(errorMessage: String) {
        _faceMatchApiFail.value = errorMessage
    }

    fun setIsApiCalled(apiCalled: Boolean) {
        _isApiCalled.value = apiCalled
    }

    fun getLivenessBitmap(): LiveData<Bitmap?> {
        return _livenessBitmap
    }

    fun setLivenessBitmap(bitmap: Bitmap?) {
        // The LiveData keeps a reference to the bitmap, so the bitmap stays reachable until it is
        // replaced with another bitmap or with null.
        _livenessBitmap.value = bitmap
    }

    fun getScanBitmap(): LiveData<Bitmap?> {
        return _scanBitmap
    }

    fun setScanBitmap(bitmap: Bitmap?) {
        _scanBitmap.value = bitmap
    }

    fun getFinishActivity(): LiveData<Boolean> {
        return _finishActivity
    }

    fun requestFinishActivity() {
        _finishActivity.value = true
    }

    fun getHideProgressBar(): LiveData<Boolean> {
        return _hideProgressBar
    }

    fun hideProgressBar() {
        _hideProgressBar.value = true
    }

    private val _selectedDoc: MutableLiveData<String> = MutableLiveData<String>("")

    fun getSelectedDoc(): LiveData<String> {
        return _selectedDoc
    }

    fun setSelectedDoc(doc: String) {
        _selectedDoc.value = doc
    }

    fun getIsLiveness(): LiveData<Boolean> {
        return _isLiveness
    }

    fun setIsLiveness(liveness: Boolean) {
        _isLiveness.value = liveness
    }
}
