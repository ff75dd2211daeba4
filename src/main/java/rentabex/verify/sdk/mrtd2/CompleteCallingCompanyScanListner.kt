/*
 * Callback with one method for a successful outcome and one for a failed one.
 */
package rentabex.verify.sdk.mrtd2

interface CompleteCallingCompanyScanListner {
    fun onSuccess()

    fun onFailure()
}
