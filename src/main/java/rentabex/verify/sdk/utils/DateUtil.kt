package rentabex.verify.sdk.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns the chip's dates into yyyy-MM-dd, the form Utility.getFormattedDate gives the scanned
 * ones; text that doesn't parse is returned as it is.
 */
object DateUtil {
    /** An MRZ date, yyMMdd. */
    fun convertFromMrzDate(mrzDate: String): String = convert(mrzDate, "yyMMdd")

    /** A DG11/DG12 date, yyyyMMdd. */
    fun convertFromMrzDateDG12(date: String?): String? = date?.let { convert(it, "yyyyMMdd") }

    private fun convert(date: String, pattern: String): String = try {
        SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(SimpleDateFormat(pattern, Locale.ENGLISH).parse(date)!!)
    } catch (e: Exception) {
        date
    }
}
