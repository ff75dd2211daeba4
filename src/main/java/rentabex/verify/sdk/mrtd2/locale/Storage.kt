/*
 * Keeps the preferred locale code in the private "sp" SharedPreferences file, reading sys_def when
 * nothing is saved and writing asynchronously with apply.
 */
package rentabex.verify.sdk.mrtd2.locale

import android.content.Context
import android.content.SharedPreferences

class Storage(context: Context) {
    private var preferences: SharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE);

    var preferredLocale: String
        get() = preferences.getString("preferred_locale", LocaleUtil.OPTION_PHONE_LANGUAGE)!!
        set(localeCode) = preferences.edit().putString("preferred_locale", localeCode).apply()

}
