/*
 * Turns a stored preference code into a Locale, then a Configuration, and applies it either as a
 * new Context or by updating existing Resources. getLocaleFromPrefCode resolves the sys_def option
 * to the device language when it is supported, and to English otherwise. getLocalizedContext
 * returns a new Context through createConfigurationContext. applyLocalizedContext and
 * getLocalizedResources change the given Resources in place through the deprecated
 * updateConfiguration. Both Context methods also set the JVM default Locale, and on API 26 and
 * above building a Configuration also sets the default LocaleList.
 */
package rentabex.verify.sdk.mrtd2.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import java.util.Locale

class LocaleUtil {

    companion object {
        /**
         * These codes are checked only for the system option; any other preference code is passed
         * through unchecked.
         */
        val supportedLocales = listOf("en", "ar")
        const val OPTION_PHONE_LANGUAGE = "sys_def"

        fun getLocaleFromPrefCode(prefCode: String): Locale {
            val localeCode =
                if (prefCode == OPTION_PHONE_LANGUAGE) {
                    val sysLocale: Locale? =
                        ConfigurationCompat.getLocales(
                            Resources.getSystem().configuration
                        )[0]
                    // A device set to French resolves to "en", and one set to Arabic resolves to
                    // "ar".
                    if (sysLocale?.language != null && supportedLocales.contains(sysLocale.language))
                        sysLocale.language
                    else
                        "en"
                } else {
                    prefCode
                }
            return Locale(localeCode)
        }

        fun getLocalizedConfiguration(prefLocaleCode: String): Configuration {
            val locale = getLocaleFromPrefCode(prefLocaleCode)
            return getLocalizedConfiguration(locale)
        }

        @Suppress("DEPRECATION")
        fun getLocalizedConfiguration(locale: Locale): Configuration {
            val configuration = Configuration()
            // The Configuration starts empty, so it carries only the locale and the layout
            // direction; e.g. "ar" gives a right-to-left layout.
            configuration.setLayoutDirection(locale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                configuration.setLocale(locale)
                val localeList = LocaleList(locale)
                // This changes the process-wide default list as a side effect of building the
                // configuration.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.setLocale(locale)
            }
            return configuration
        }

        fun getLocalizedContext(
            baseContext: Context,
            prefLocaleCode: String
        ): Context {
            // load locale preference code
            val currentLocale = getLocaleFromPrefCode(prefLocaleCode)
            val currentResourceConfiguration = baseContext.resources.configuration
            val baseLocale = getLocaleFromConfiguration(currentResourceConfiguration)
            Locale.setDefault(currentLocale)
            // Locales are compared by their toString form, ignoring case. When they already match,
            // baseContext is returned as is, though the default Locale was still changed above.
            if (!baseLocale.toString().equals(currentLocale.toString(), ignoreCase = true)) {
                val newConfiguration = getLocalizedConfiguration(currentLocale)
                // A context whose resources use the new configuration; baseContext is unchanged.
                return baseContext.createConfigurationContext(newConfiguration)
            }
            return baseContext
        }

        @Suppress("DEPRECATION")
        fun applyLocalizedContext(
            baseContext: Context,
            prefLocaleCode: String
        ) {
            // load locale preference code
            val currentLocale = getLocaleFromPrefCode(prefLocaleCode)
            val currentResourceConfiguration = baseContext.resources.configuration
            val baseLocale = getLocaleFromConfiguration(currentResourceConfiguration)
            Locale.setDefault(currentLocale)
            if (!baseLocale.toString().equals(currentLocale.toString(), ignoreCase = true)) {
                val newConfiguration = getLocalizedConfiguration(currentLocale)
                // This mutates the Resources of baseContext in place, so anything sharing those
                // Resources sees the new locale.
                baseContext.resources.updateConfiguration(
                    newConfiguration,
                    baseContext.resources.displayMetrics
                )
            }
        }

        @Suppress("DEPRECATION")
        private fun getLocaleFromConfiguration(configuration: Configuration): Locale {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only the first locale in the list takes part in the comparison.
                configuration.locales[0]
            } else configuration.locale
        }

        @Suppress("DEPRECATION")
        fun getLocalizedResources(resources: Resources, prefLocaleCode: String): Resources {
            // load locale preference code
            val locale = getLocaleFromPrefCode(prefLocaleCode)
            // appConfig is the Configuration held by these Resources and is changed directly; the
            // same Resources instance is returned after the update.
            val appConfig = resources.configuration
            appConfig.locale = locale
            appConfig.setLayoutDirection(locale)
            resources.updateConfiguration(appConfig, resources.displayMetrics)
            return resources
        }
    }
}
