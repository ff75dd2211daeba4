/*
 * Lets a plain Kotlin function serve as a LiveData Observer: each changed value is passed to that
 * function. Equality and hashing delegate to the function itself.
 */
package rentabex.verify.sdk.mrtd2.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData [Observer].
 */
private class WaitingForNfcActivityFunctionObserver(
    private val function: Function1<Any?, *>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> =
        function

    /**
     * Two such adapters are equal exactly when both are Observer and FunctionAdapter instances
     * holding equal functions, and hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() =
        getFunctionDelegate().hashCode()
}
