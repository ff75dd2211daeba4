/*
 * Base activity that applies the stored preferred locale before the activity's context is
 * attached, matches the window's layout direction to the resulting configuration, and tracks
 * connectivity through ErrorUtility. attachBaseContext records the locale it applied in
 * oldPrefLocaleCode. onResume compares that code with the current stored value and recreates the
 * activity when they differ. Connectivity is registered in onCreate and again in every onResume,
 * and isInternetAvailable takes the returned value. onAvailable and onLost update that flag, and
 * onDestroy unregisters.
 */
package rentabex.verify.sdk.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import rentabex.verify.sdk.utils.Loggers
import rentabex.verify.sdk.utility.OnInternetAvailabilityListener
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.utils.helpers.LocaleUtil
import rentabex.verify.sdk.mrtd2.locale.Storage

import org.koin.core.component.KoinComponent

open class BaseActivity : AppCompatActivity(), KoinComponent, OnInternetAvailabilityListener {
    /**
     * Locale code applied at attach time. It is lateinit, so attachBaseContext must set it before
     * onResume reads it.
     */
    private lateinit var oldPrefLocaleCode: String
    lateinit var storage: Storage


    private fun getPreferredLocale(context: Context): String {
        // Creates storage from the context passed in, because attachBaseContext runs before this
        // activity has its own base context.
        if (!this::storage.isInitialized) storage = Storage(context)
        return storage.preferredLocale
    }
    var isInternetAvailable = true
    val tag = BaseActivity::class.java.simpleName
    val logger = Loggers.withTag(javaClass.simpleName)
    override fun onAvailable() {
        logger.log("onAvailable: ")
        isInternetAvailable = true
    }

    override fun onLost() {
        isInternetAvailable = false
        // The second argument is true only while the activity is neither finishing nor destroyed.
        ErrorUtility.getInstance().showNoInternetDialog(this, !isFinishing && !isDestroyed)

    }

    override fun onDestroy() {
        super.onDestroy()
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
    }


    private fun resetTitle() {
        try {
            // labelRes is 0 when the manifest declares no label resource for this activity, so the
            // title is kept in that case.
            val label = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).labelRes
            if (label != 0) {
                setTitle(label)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        getPreferredLocale(newBase)
        oldPrefLocaleCode = Storage(newBase).preferredLocale
        // The override configuration has to be applied before super.attachBaseContext, because it
        // cannot be set once the activity's resources exist.
        applyOverrideConfiguration(LocaleUtil.getLocalizedConfiguration(oldPrefLocaleCode))
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isInternetAvailable = ErrorUtility.getInstance().registerConnectivityManager(this, this)
        resetTitle()
        updateLayoutDirection()
    }

    private fun updateLayoutDirection() {
        // This configuration carries the locale override from attachBaseContext, so a
        // right-to-left locale gives a right-to-left decor view.
        val config = resources.configuration
        if (config.layoutDirection == View.LAYOUT_DIRECTION_RTL)
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        else
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    override fun onResume() {
        // Recreate the activity when the preferred locale changed while it was in the background
        val currentLocaleCode = Storage(this).preferredLocale
        // recreate() runs attachBaseContext again, which records the new code as well. Updating it
        // here keeps the field in step straight away.
        if (oldPrefLocaleCode != currentLocaleCode) {
            this.recreate()
            oldPrefLocaleCode = currentLocaleCode
        }
        super.onResume()
        isInternetAvailable = ErrorUtility.getInstance().registerConnectivityManager(this, this)
    }

}
