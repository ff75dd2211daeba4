/*
 * Holds one step's title, description and image resource int as a value.
 */
package rentabex.verify.sdk.ui

data class Step(
    val title: String,
    val description: String,
    val imageRes: Int
)
