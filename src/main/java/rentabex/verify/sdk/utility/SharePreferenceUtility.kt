package rentabex.verify.sdk.utility

import android.content.Context

/**
 * The SDK's own preferences: Boolean flags under the callers' keys (false when never saved) and
 * the locale string of LocaleHelper (empty when never saved).
 */
object SharePreferenceUtility {
    private const val PREF_NAME = "rentabex_sdk_preferences"
    private const val PREF_LOCALE = "pref_locale"

    @JvmStatic
    fun savePreferenceValue(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getSavePreferenceData(context: Context, key: String): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    @JvmStatic
    fun saveLocalPreferenceValue(context: Context, value: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_LOCALE, value).apply()
    }

    @JvmStatic
    fun getLocalSavePreferenceData(context: Context): String {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_LOCALE, "")!!
    }
}
