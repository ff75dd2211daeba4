/*
 * Holds a component, an optional qualifier and an optional parameter factory, and does no lookup
 * until it is invoked. Each call queries that component's Koin scope again, so any caching is left
 * to whatever holds this resolver.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks
import rentabex.verify.sdk.viewmodel.NFCViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class NfcActivityViewModelProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NFCViewModel {
    /**
     * Resolves the [NFCViewModel] from the Koin scope of the component.
     */
    override fun invoke(): NFCViewModel =
        component.getKoinScope().get(NFCViewModel::class, qualifier, parameters)
}
