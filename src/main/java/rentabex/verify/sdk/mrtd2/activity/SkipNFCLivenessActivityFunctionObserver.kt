/*
 * Wraps a one-argument function as a LiveData Observer that calls it with each new value. Equality
 * and hash code are taken from the wrapped function.
 */
package rentabex.verify.sdk.mrtd2.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData [Observer].
 */
private class SkipNFCLivenessActivityFunctionObserver(
    private val function: Function1<Any?, *>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * This matches only another Observer that is also a FunctionAdapter with an equal delegate, so
     * two wrappers around one function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() =
        getFunctionDelegate().hashCode()
}
