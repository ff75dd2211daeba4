package rentabex.verify.sdk.mrtd2.passportutils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Chip dates for display as dd/MM/yyyy: the MRZ's yyMMdd and DG11/DG12's yyyyMMdd. A value that
 * does not parse is returned unchanged.
 */
object DateUtil {
    @JvmStatic
    fun convertFromMrzDate(date: String?): String? = convert(date, "yyMMdd")

    @JvmStatic
    fun convertFromMrzDateDG12(date: String?): String? = convert(date, "yyyyMMdd")

    private fun convert(date: String?, pattern: String): String? {
        return try {
            val parser = SimpleDateFormat(pattern, Locale.ENGLISH).apply { isLenient = false }
            SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(parser.parse(date!!)!!)
        } catch (e: Exception) {
            date
        }
    }
}
