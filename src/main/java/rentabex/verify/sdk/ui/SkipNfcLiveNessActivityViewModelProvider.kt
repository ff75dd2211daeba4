/*
 * Resolves a SkipNfcLiveNessViewModel from the given component's Koin scope on each invoke, with
 * the optional qualifier and parameter factory.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SkipNfcLiveNessActivityViewModelProvider (
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The result is typed Any, so callers must cast it to SkipNfcLiveNessViewModel.
        val scope = component.getKoinScope()
        return scope.get<SkipNfcLiveNessViewModel>(qualifier, parameters)
    }
}
