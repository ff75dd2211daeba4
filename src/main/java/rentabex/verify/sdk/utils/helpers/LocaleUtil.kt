/*
 * Turns a stored language preference into a Locale and applies it to a Context, a Configuration or
 * a Resources object. Each public method first resolves the preference through
 * getLocaleFromPrefCode: the value sys_def follows the device language, and any other value is
 * taken as a language code. The context methods compare the resolved locale with the one already
 * in the context's configuration and build or push a new Configuration only when they differ.
 * Every call to them also replaces the JVM default Locale.
 */
package rentabex.verify.sdk.utils.helpers

import android.annotation.SuppressLint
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
         * Consulted only for sys_def, where a device language outside this list falls back to
         * English; explicit preference codes are not checked against it.
         */
        private val supportedLocales = listOf("en", "ar")
        const val OPTION_PHONE_LANGUAGE = "sys_def"

        // Returns a Locale based on the preference code
        private fun getLocaleFromPrefCode(prefCode: String): Locale {
            val localeCode = when (prefCode) {
                OPTION_PHONE_LANGUAGE -> {
                    val systemLang = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]?.language
                    // Example: a device set to French gives "fr", which is not listed, so "en" is
                    // used; a device in Arabic gives "ar".
                    if (supportedLocales.contains(systemLang)) systemLang ?: "en" else "en"
                }
                else -> prefCode
            }
            // Builds a language-only locale, so an explicit code such as "fr" yields Locale("fr")
            // even though it is not in supportedLocales.
            return Locale(localeCode)
        }

        // Creates a Configuration updated with the given locale
        @SuppressLint("ObsoleteSdkInt")
        private fun getLocalizedConfiguration(locale: Locale): Configuration {
            // Starts from an empty Configuration, so only the locale and layout direction are set
            // on it.
            val config = Configuration()
            // Layout direction follows the locale, so "ar" gives right-to-left.
            config.setLayoutDirection(locale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                config.setLocale(locale)
                val localeList = LocaleList(locale)
                // Also changes the process-wide default LocaleList, a side effect beyond the
                // returned object.
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)
            } else {
                config.setLocale(locale)
            }
            return config
        }

        // Creates a new Configuration based on preference code
        fun getLocalizedConfiguration(prefLocaleCode: String): Configuration {
            val locale = getLocaleFromPrefCode(prefLocaleCode)
            return getLocalizedConfiguration(locale)
        }

        // Applies a localized context for the given preference
        fun getLocalizedContext(baseContext: Context, prefLocaleCode: String): Context {
            val currentLocale = getLocaleFromPrefCode(prefLocaleCode)
            val configuration = baseContext.resources.configuration
            val baseLocale = getLocaleFromConfiguration(configuration)
            Locale.setDefault(currentLocale) // Set default locale
            // Compares full toString forms, so a base of "en_US" against a preference of "en"
            // counts as different and yields a new context.
            if (!baseLocale.toString().equals(currentLocale.toString(), ignoreCase = true)) {
                val config = getLocalizedConfiguration(currentLocale)
                // Returns a new Context and leaves the base context's resources as they were,
                // unlike applyLocalizedContext.
                return baseContext.createConfigurationContext(config)
            }
            return baseContext
        }

        // Applies localization to the context's resources without reassigning the context
        fun applyLocalizedContext(baseContext: Context, prefLocaleCode: String) {
            val currentLocale = getLocaleFromPrefCode(prefLocaleCode)
            val configuration = baseContext.resources.configuration
            val baseLocale = getLocaleFromConfiguration(configuration)
            Locale.setDefault(currentLocale) // Set default locale
            if (!baseLocale.toString().equals(currentLocale.toString(), ignoreCase = true)) {
                val config = getLocalizedConfiguration(currentLocale)
                // Mutates the resources of baseContext in place instead of creating a new context.
                baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
            }
        }

        // Helper to extract locale from configuration
        // From API 24 onwards, getLocales() is available.
        @SuppressLint("ObsoleteSdkInt")
        private fun getLocaleFromConfiguration(configuration: Configuration): Locale {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only the first entry of the locale list is used.
                configuration.locales[0]
            } else {
                configuration.locale
            }
        }
        fun getLocalizedResources(resources: Resources, prefLocaleCode: String): Resources {
            val locale = getLocaleFromPrefCode(prefLocaleCode)
            val config = resources.configuration
            // Writes the locale onto the configuration taken from these resources and pushes it
            // back, then returns the same Resources instance that was passed in.
            config.locale = locale
            config.setLayoutDirection(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
            return resources
        }
    }
}
