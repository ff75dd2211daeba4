/*
 * Applies a saved language code to a Context. onAttach reads the code through
 * SharePreferenceUtility, makes it the JVM default Locale and returns a new Context whose
 * resources use it. persistLocale writes a code back for the next onAttach.
 */
package rentabex.verify.sdk.mrtd2.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import rentabex.verify.sdk.utility.SharePreferenceUtility

object LocaleHelper {
    private val PREF_LOCALE = "pref_locale"


    fun onAttach(context: Context): Context {
        val lang: String = getPersistedLocale(context)
        return setLocale(context, lang)
    }

    fun getPersistedLocale(context: Context): String {
        return SharePreferenceUtility.getLocalSavePreferenceData(context)
    }

    fun setLocale(context: Context, localeSpec: String): Context {
        // An empty saved code keeps the current default Locale rather than building one from the
        // empty string.
        val locale = if (localeSpec.isEmpty()) {
            getDefaultLocale()
        } else {
            Locale(localeSpec)
        }
        Locale.setDefault(locale)
        return updateResources(
            context,
            locale
        )
    }

    private fun getDefaultLocale(): Locale {
        return Locale.getDefault()
    }

    private fun updateResources(
        context: Context,
        locale: Locale
    ): Context {
        // setLocale changes the object returned by getConfiguration, and
        // createConfigurationContext then builds a new Context from it, which is what callers must
        // use.
        val configuration: Configuration = context.getResources().getConfiguration()
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun persistLocale(context: Context, locale: String) {
        SharePreferenceUtility.saveLocalPreferenceValue(context, locale)
    }
}
