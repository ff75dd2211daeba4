/*
 * Callback with no-argument hooks for initialization success and initialization failure.
 */
package rentabex.verify.sdk

interface SDKIntListener {
    fun onInitSuccess()
    fun onInitFail()
}
