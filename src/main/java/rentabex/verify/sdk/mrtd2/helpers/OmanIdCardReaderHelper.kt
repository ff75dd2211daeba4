/*
 * Checks OCR text against a fixed card header and repairs a scanned line by swapping look-alike
 * letters and digits. isSimilarEnough turns the distance from GeneralHelper.fuzzyMapping into a 0
 * to 1 similarity by dividing by the longer length. cleanString splits the first 18 characters
 * into four fixed groups and forces each group to digits or letters through the two replace
 * methods. It then pads the result with '<' and appends the input's last character.
 */
package rentabex.verify.sdk.mrtd2.helpers

import android.util.Log
import kotlin.math.max

class OmanIdCardReaderHelper {

    companion object {
        fun isSimilarEnough(str1: String, str2: String, threshold: Double): Boolean {
            val maxLength = max(str1.length, str2.length)
            val distance = GeneralHelper.fuzzyMapping(str1, str2)
            // Similarity is 1 minus the distance over the longer length; e.g. a distance of 3
            // across 10 characters gives 0.7. Two empty strings make 0/0, which is NaN, so the
            // comparison returns false.
            val similarity = 1 - (distance.toDouble() / maxLength)
            Log.d("OmanIdCardReaderHelper", "maxLength:"+ maxLength + ", distance:"+ distance + ", similarity:"+ similarity)
            return similarity >= threshold
        }

        fun isSimilarEnough(input: String): Boolean {
            // The header is 38 characters long, so for input no longer than that, up to 26 edits
            // pass (1 - 26/38 ≈ 0.316) and 27 fail (≈ 0.289).
            return isSimilarEnough(input.uppercase(), "ROYAL OMAN POLICE D.G. OF CIVIL STATUS", 0.29)
        }

        fun cleanString(input: String): String {
            // The groups below read indices 0 to 17, so shorter input returns an empty string
            // instead of throwing.
            if (input.length < 18) {
                return ""
            }
            Log.d("OmanIdCardReaderHelper", "length: " + input.length + ", input:" + input)
            // Divide the string into 4 groups
            val groups = listOf(
                input.substring(0, 7),
                input.substring(7, 8),
                input.substring(8, 15),
                input.substring(15, 18)
            )

            // Apply replacements based on the group position
            val modifiedGroups = groups.mapIndexed { index, group ->
                when (index) {
                    // Positions 0-6 and 8-14 become digit-like, while position 7 and positions
                    // 15-17 become letter-like.
                    0 -> replaceAlfaWithNumber(group)
                    1 -> replaceNumberWithAlfa(group)
                    2 -> replaceAlfaWithNumber(group)
                    3 -> replaceNumberWithAlfa(group)
                    else -> group
                }
            }
            // Join the groups back into a single string
            var result = modifiedGroups.joinToString("")

            // Fill the rest of the line with "<" to make it 29 characters long
            result += "<".repeat(29 - result.length)

            // Add the last character of the input
            result += input.last()
            // The joined groups are always 18 characters, so 11 '<' pad them to 29 and the last
            // input character makes 30. Input characters from index 18 up to the last one are
            // dropped.
            Log.d("OmanIdCardReaderHelper", "length: " + result.length + ", result:" + result)
            return result
        }

        fun replaceNumberWithAlfa(str: String): String {
            val replacementDigitMap = mapOf(
                '0' to 'O',
                '1' to 'I',
                '2' to 'Z',
                '5' to 'S',
                'r' to 'F'
            )
            // Characters not in the map pass through unchanged; e.g. "R01" becomes "ROI".
            return str.map { digit -> replacementDigitMap[digit] ?: digit }.joinToString("")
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
            // 'T' also maps to '1'; e.g. "B0T" becomes "801".
            return str.map { char -> replacementCharMap[char] ?: char }.joinToString("")
        }
    }
}
