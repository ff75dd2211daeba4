/*
 * Computes the edit distance between two strings with a full dynamic-programming table, where each
 * insertion, deletion or substitution costs one.
 */
package rentabex.verify.sdk.mrtd2.helpers

import kotlin.math.min

class GeneralHelper {

    companion object {
        fun fuzzyMapping(
            s1: String,
            s2: String
        ): Int {
            val dp = Array(s1.length + 1) { IntArray(s2.length + 1) }
            for (i in 0..s1.length) {
                for (j in 0..s2.length) {
                    if (i == 0) {
                        dp[i][j] = j
                    } else if (j == 0) {
                        dp[i][j] = i
                    } else {
                        // dp[i][j] is the distance between the first i characters of s1 and the
                        // first j of s2, taken from a deletion, an insertion or a
                        // match/substitution; e.g. "ROYAL" against "R0YAL" gives 1.
                        dp[i][j] = min(
                            dp[i - 1][j] + 1,
                            min(dp[i][j - 1] + 1, dp[i - 1][j - 1] + if (s1[i - 1] == s2[j - 1]) 0 else 1)
                        )
                    }
                }
            }
            return dp[s1.length][s2.length]
        }
    }
}
