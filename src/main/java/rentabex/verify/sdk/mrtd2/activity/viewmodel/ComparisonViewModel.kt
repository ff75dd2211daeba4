/*
 * Publishes the device's root-check result and a matched pair of tab fragment and tab title arrays
 * as read-only LiveData for a tabbed screen. checkRootedStatus asks the RootedCheck singleton once
 * and posts the boolean, while setFragments picks the tabs from the liveness and NFC flags and the
 * locale. The fragment at index i always goes with the title at index i. Both methods assign
 * LiveData.value, so they must be called on the main thread.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import rentabex.verify.sdk.R
import rentabex.verify.sdk.mrtd2.activity.NFCFragment
import rentabex.verify.sdk.mrtd2.activity.ScanningFragment
import rentabex.verify.sdk.mrtd2.activity.VerificationFragment
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck

/**
 * Holds the rooted status of the device and the tab fragments with their titles
 */
class ComparisonViewModel : ViewModel() {

    /**
     * Each private mutable holder backs a public read-only getter, so only this class can change
     * what observers see.
     */
    private val _isRooted = MutableLiveData<Boolean>()
    val isRooted: LiveData<Boolean> get() = _isRooted

    private val _fragments = MutableLiveData<Array<Fragment>>()
    val fragments: LiveData<Array<Fragment>> get() = _fragments

    private val _fragmentTitles = MutableLiveData<Array<String>>()
    val fragmentTitles: LiveData<Array<String>> get() = _fragmentTitles

    /**
     * Check isRooted status
     */
    fun checkRootedStatus(context: Context) {
        val isRootedCheck = RootedCheck.getInstance().isRootedDevice(context)
        _isRooted.value = isRootedCheck
    }

    /**
     * Set desired fragment and tab title sequence; the order is reversed for Arabic
     */
    fun setFragments(liveness: Boolean, nfc: Boolean, preferredLocale: String, context: Context) {
        // Only the exact code "ar" in any case matches, so "ar-SA" takes the other branch; for
        // example, liveness true, nfc false and locale "en" give [Verification, Scanning] with
        // titles [verification, scanning].
        val (fragmentsArray, titleArray) = if (preferredLocale.equals("ar", ignoreCase = true)) {
            when {
                // With both flags false, both branches give the same single Scanning tab.
                !liveness && !nfc -> arrayOf(ScanningFragment()) to arrayOf(context.getString(R.string.scanning))
                !nfc -> arrayOf(ScanningFragment(), VerificationFragment()) to arrayOf(context.getString(R.string.scanning), context.getString(R.string.verification))
                !liveness -> arrayOf(ScanningFragment(), NFCFragment()) to arrayOf(context.getString(R.string.scanning), context.getString(R.string.nfc))
                else -> arrayOf(ScanningFragment(), NFCFragment(), VerificationFragment()) to arrayOf(context.getString(R.string.scanning), context.getString(R.string.nfc), context.getString(R.string.verification))
            }
        } else {
            when {
                !liveness && !nfc -> arrayOf(ScanningFragment()) to arrayOf(context.getString(R.string.scanning))
                !nfc -> arrayOf(VerificationFragment(), ScanningFragment()) to arrayOf(context.getString(R.string.verification), context.getString(R.string.scanning))
                !liveness -> arrayOf(NFCFragment(), ScanningFragment()) to arrayOf(context.getString(R.string.nfc), context.getString(R.string.scanning))
                else -> arrayOf(VerificationFragment(), NFCFragment(), ScanningFragment()) to arrayOf(context.getString(R.string.verification), context.getString(R.string.nfc), context.getString(R.string.scanning))
            }
        }
        // Copying into Array<Fragment> fixes the element type, because arrays are invariant; every
        // call builds new fragment instances.
        _fragments.value = arrayOf<Fragment>(*fragmentsArray)
        _fragmentTitles.value = titleArray
    }
}
