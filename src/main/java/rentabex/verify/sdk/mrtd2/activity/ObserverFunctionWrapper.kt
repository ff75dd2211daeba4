/*
 * Lets a plain function act as a LiveData observer, exposing that function through
 * FunctionAdapter.
 */
package rentabex.verify.sdk.mrtd2.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData Observer; equality follows the wrapped function.
internal class ObserverFunctionWrapper(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(t: Any?) = function(t)

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        // Only observers that also expose a delegate can match; any other observer is never equal.
        if (other !is FunctionAdapter) return false
        // Two wrappers around the same function are equal and share a hash code, even though they
        // are separate objects.
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
