/*
 * Offers two checks for read card text: a similarity test against a fixed header string, and a
 * cleanup that forces digits or letters into fixed positions of a scanned line and pads it to 30
 * characters.
 */
package rentabex.verify.sdk.utils.helpers

import android.util.Log
import kotlin.math.max
import rentabex.verify.sdk.mrtd2.helpers.GeneralHelper

class OmanIdCardReaderHelper {

    companion object{
        fun isSimilarEnough(a: String, b: String, threshold: Double) : Boolean{
            val maxLength = max(a.length, b.length)
            val distance = GeneralHelper.fuzzyMapping(a, b)
            // Normalises by the longer length. The one-argument overload compares against a
            // 38-character reference, so for input no longer than that, threshold 0.29 passes at a
            // distance up to 26 (1 - 26/38 ≈ 0.316) and fails at 27 (≈ 0.289). Two empty strings
            // divide by zero and give a non-number, which fails the test.
            val similarity = 1 - distance.toDouble() / maxLength

            Log.d("OmanIdCardReaderHelper", "maxLength:$maxLength, distance:$distance, similarity:$similarity")

            return similarity >= threshold
        }
        fun isSimilarEnough(input: String): Boolean {
            return isSimilarEnough(input.uppercase(), "ROYAL OMAN POLICE D.G. OF CIVIL STATUS", 0.29) // Adjust the threshold as needed
        }

        fun cleanString(input:String):String{
            // Shorter input yields an empty string rather than an exception from substring.
            if (input.length < 18)
                return "";

            Log.d("OmanIdCardReaderHelper", "length: ${input.length}, input:$input")

            // Splits positions 0-6, 7, 8-14 and 15-17; anything after position 17 except the last
            // character is dropped.
            val groups = listOf(
                input.substring(0, 7),
                input.substring(7,8),
                input.substring(8, 15),
                input.substring(15, 18),
            );

            val mappedGroups = groups.mapIndexed { index, group ->
                when (index) {
                    0, 2 -> replaceAlfaWithNumber(group);
                    1, 3 -> replaceNumberWithAlfa(group);
                    else -> group;
                }
            }

            var result = mappedGroups.joinToString("")

            // The mapped text is always 18 characters, since each mapping swaps one character for
            // one, so 11 '<' are added and the last input character makes it 30. For a
            // 20-character input, position 18 is lost and position 19 ends the result. With
            // exactly 18 characters, the last one appears mapped and then again unmapped at the
            // end.
            result += "<".repeat(29 - result.length)
            result += input.last();

            Log.d("OmanIdCardReaderHelper", "length: ${result.length}, result:$result")

            return result;
        }

        fun replaceNumberWithAlfa(str: String): String {
            val replacementDigitMap = mapOf(
                '0' to 'O',
                '1' to 'I',
                '2' to 'Z',
                '5' to 'S',
                'r' to 'F'
            )
            // Characters not in the map pass through unchanged, including every lowercase letter
            // except 'r'.
            return str.map { replacementDigitMap[it] ?: it }.joinToString("")
        }

        fun replaceAlfaWithNumber(str: String): String {
            val replacementCharMap = mapOf(
                'Z' to '2',
                'S' to '5',
                'I' to '1',
                'O' to '0',
                'B' to '8',
                'T' to '1'
            )
            return str.map { replacementCharMap[it] ?: it }.joinToString("")
        }

    }
}
