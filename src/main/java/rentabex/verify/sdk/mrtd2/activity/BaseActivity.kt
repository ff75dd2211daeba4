/*
 * Base activity that applies a stored preferred locale and tracks internet connectivity.
 * attachBaseContext overrides the configuration with the stored locale before the context
 * attaches. onResume recreates the activity if the stored locale has since changed. onCreate and
 * onResume register connectivity callbacks with ErrorUtility, which then update
 * isInternetAvailable through onAvailable and onLost, and onDestroy unregisters them. The manifest
 * title and layout direction are re-applied on each creation.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.mrtd2.locale.LocaleUtil
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.utility.OnInternetAvailabilityListener

open class BaseActivity : AppCompatActivity(), OnInternetAvailabilityListener {
    lateinit var storage: Storage
    private lateinit var oldPrefLocaleCode: String
    /**
     * Starts true, then takes the registration result in onCreate and onResume and the callback
     * updates after that.
     */
    var isInternetAvailable = true
    val tag: String = "BaseActivity"

    fun getPreferredLocale(context: Context): String {
        // Lazily creates storage, because attachBaseContext calls this before onCreate has run.
        if (!::storage.isInitialized) {
            storage = Storage(context)
        }
        return this.storage.preferredLocale
    }

    override fun onAvailable() {
        Log.d(tag, "onAvailable: ")
        isInternetAvailable = true
    }

    override fun onLost() {
        isInternetAvailable = false
        // The flag tells the dialog whether the activity is still alive, meaning it is neither
        // finishing nor destroyed.
        ErrorUtility.getInstance().showNoInternetDialog(
            this,
            !isFinishing && !isDestroyed
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
    }

    private fun resetTitle() {
        try {
            val info = this.packageManager.getActivityInfo(
                this.componentName,
                PackageManager.GET_META_DATA
            )
            // A labelRes of 0 means the manifest label is not a string resource, so the title is
            // left unchanged.
            if (info.labelRes != 0) {
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Override in order to change the locale
     */
    override fun attachBaseContext(newBase: Context) {
        getPreferredLocale(newBase)
        // Records the locale actually applied, so that onResume can detect a later change.
        oldPrefLocaleCode = Storage(newBase).preferredLocale
        applyOverrideConfiguration(LocaleUtil.getLocalizedConfiguration(oldPrefLocaleCode))
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInternetAvailable = ErrorUtility.getInstance().registerConnectivityManager(this, this)
        // Reset the Activity title from the manifest label
        resetTitle()

        updateLayoutDirection()
    }

    private fun updateLayoutDirection() {
        val config = this.resources.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                this.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                this.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        }
    }

    override fun onResume() {
        val newPrefLocaleCode = Storage(this).preferredLocale
        if (oldPrefLocaleCode != newPrefLocaleCode) {
            recreate()
            // Updating the code after recreate() stops the same change from triggering another
            // recreation.
            oldPrefLocaleCode = newPrefLocaleCode
        }
        super.onResume()
        isInternetAvailable = ErrorUtility.getInstance().registerConnectivityManager(this, this)
    }
}
