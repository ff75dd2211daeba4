/*
 * Wraps a function as an androidx lifecycle Observer, handing each changed value straight to it.
 */
package rentabex.verify.sdk.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class SkipNfcLiveNessActivityFunctionObserver (private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(value: Any?) = function.invoke(value)

    /**
     * Two adapters of one function compare equal, and hashCode follows the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
