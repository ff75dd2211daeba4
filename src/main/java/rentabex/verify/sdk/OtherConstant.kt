package rentabex.verify.sdk

import android.util.Log

/**
 * One shared holder of SDK settings, reached through getInstance; fields are plain vars with no
 * locking, so writes from other threads are not guaranteed visible.
 */
class OtherConstant {
    var appName = "Overify"
    var needToShowResultScreen: Boolean = false
    var needToShowSettingScreen: Boolean = false
    var mainBaseUrl: String = ""
    var amlBaseUrl: String = ""
    var autoCropBaseUrl: String = ""
    var skipNFC: Boolean = false

    fun setAppname() {
        this.appName = "RentabexSDK"
        this.needToShowResultScreen = true
    }

    companion object {

        /**
         * Volatile makes the instance written inside the lock visible to threads doing the
         * unlocked check.
         */
        @Volatile
        private var instance: OtherConstant? = null

        @JvmStatic
        fun getInstance(): OtherConstant {
            // Double-checked locking: the unlocked check skips the lock once created, and the
            // second check inside stops two threads that both saw null from making two instances.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = OtherConstant()
                    }
                }
            }
            return instance!!
        }
    }
    fun getEncodedString(unicodeString: String):String{
        // Split on the "\u" markers and turn each hex code into its character
        val unicodePattern = Regex("\\\\u")
        val unicodeChars = unicodeString.split(unicodePattern).drop(1)
        val decodedString = StringBuilder()
        for (unicodeChar in unicodeChars) {
            // Codes above FFFF are cut to 16 bits by toChar, so only single UTF-16 units decode
            // whole.
            val charCode = unicodeChar.toInt(16)
            decodedString.append(charCode.toChar())
        }

        // The debug log also prints the transliteration, so each call runs
        // translateArabicToEnglish a second time.
        Log.d("TAG", "getEncodedString: $decodedString"+"---"+translateArabicToEnglish(decodedString.toString()))
        return decodedString.toString()
    }
    fun translateArabicToEnglish(arabicText: String): String {
        val arabicChars = arrayOf(
            'ا', 'أ', 'إ', 'آ', // Variations of Alif
            'ب', // Beh
            'ت', // Teh
            'ث', // Theh
            'ج', // Jeem
            'ح', // Hah
            'خ', // Khah
            'د', // Dal
            'ذ', // Thal
            'ر', // Reh
            'ز', // Zain
            'س', // Seen
            'ش', // Sheen
            'ص', // Sad
            'ض', // Dad
            'ط', // Tah
            'ظ', // Zah
            'ع', // Ain
            'غ', // Ghain
            'ف', // Feh
            'ق', // Qaf
            'ك', // Kaf
            'ل', // Lam
            'م', // Meem
            'ن', // Noon
            'ه', // Heh
            'و', // Waw
            'ي', // Yeh
            'ء', // Hamza
            'ة'  // Teh Marbuta
        )

        // Must stay in the same order and length as arabicChars; zip pairs by position and
        // silently drops any surplus entries.
        val englishChars = arrayOf<Any>(
            'a', 'a', 'a', 'a', // Variations of Alif
            'b', // Beh
            't', // Teh
            "th", // Theh
            'j', // Jeem
            'h', // Hah
            "kh", // Khah
            'd', // Dal
            "dh", // Thal
            'r', // Reh
            'z', // Zain
            's', // Seen
            "sh", // Sheen
            's', // Sad
            'd', // Dad
            't', // Tah
            'z', // Zah
            'a', // Ain
            "gh", // Ghain
            'f', // Feh
            'q', // Qaf
            'k', // Kaf
            'l', // Lam
            'm', // Meem
            'n', // Noon
            'h', // Heh
            'w', // Waw
            'y', // Yeh
            'a', // Hamza
            'a'  // Teh Marbuta
        )

        // Create a mapping of Arabic characters to English characters
        val translationMap = arabicChars.zip(englishChars).toMap()

        // Translate the input text
        val englishText = StringBuilder()
        for (char in arabicText) {
            // Characters with no mapping, including Latin letters and spaces, pass through
            // unchanged.
            englishText.append(translationMap[char] ?: char)
        }

        return englishText.toString()
    }
}
