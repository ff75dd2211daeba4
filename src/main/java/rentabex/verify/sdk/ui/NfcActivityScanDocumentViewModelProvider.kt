/*
 * Supplies a ScanDocumentViewModel on demand from the Koin scope of the stored component, applying
 * the qualifier and the lazily built parameters only at call time. Repeated invocations repeat the
 * lookup, so the caller decides whether the result is cached.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class NfcActivityScanDocumentViewModelProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ScanDocumentViewModel {
    /**
     * Resolves the [ScanDocumentViewModel] from the Koin scope of the component.
     */
    override fun invoke(): ScanDocumentViewModel =
        component.getKoinScope().get(ScanDocumentViewModel::class, qualifier, parameters)
}
