package rentabex.verify.sdk.utils

import android.util.Log

class OtherConstant {
    var needToShowResultScreen: Boolean = false
    var skipNFC: Boolean = false

    fun getEncodedString(unicodeString: String): String {
        val hexValues = unicodeString.split("\\u").drop(1) // الحصول على الأكواد الست عشري

        val decodedString = StringBuilder()
        for (hexValue in hexValues) {
            val codePoint = hexValue.toInt(16) // تحويل الكود الست عشري إلى عدد صحيح
            decodedString.append(codePoint.toChar()) // إضافة الحرف إلى النص المفكّك
        }
        Log.d("TAG", "getEncodedString: ${decodedString.toString()}---${decodedString.toString()
            .translateArabicToEnglish()}")
        return decodedString.toString()
    }

    /**
     * Characters missing from the map pass through unchanged; the result is used only in the log
     * line above.
     */
    private fun String.translateArabicToEnglish(): String {
        val translationMap = mapOf(
            'ا' to 'a', 'أ' to 'a', 'إ' to 'a', 'آ' to 'a', 'ب' to 'b', 'ت' to 't', 'ث' to "th",
            'ج' to 'j', 'ح' to 'h', 'خ' to "kh", 'د' to 'd', 'ذ' to "dh", 'ر' to 'r', 'ز' to 'z',
            'س' to 's', 'ش' to "sh", 'ص' to 's', 'ض' to 'd', 'ط' to 't', 'ظ' to 'z', 'ع' to 'a',
            'غ' to "gh", 'ف' to 'f', 'ق' to 'q', 'ك' to 'k', 'ل' to 'l', 'م' to 'm', 'ن' to 'n',
            'ه' to 'h', 'و' to 'w', 'ي' to 'y', 'ء' to 'a', 'ة' to 'a'
        )

        val englishText = StringBuilder()

        this.forEach { arabicChar ->
            val englishEquivalent = translationMap[arabicChar] ?: arabicChar
            englishText.append(englishEquivalent)
        }

        return englishText.toString()
    }

    companion object {
        @Volatile
        private var instance: OtherConstant? = null

        @JvmStatic
        fun getInstance(): OtherConstant {
            // The volatile read skips locking once the instance is set; the second check inside
            // synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: OtherConstant().also { instance = it }
            }
        }
    }
}
