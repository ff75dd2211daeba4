/*
 * Defers resolving a TextSizeConverter until it is invoked, using the given component's Koin
 * scope. A null qualifier selects the unqualified definition, and null parameters pass none. Each
 * invocation repeats the lookup.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class NfcActivityTextSizeConverterProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TextSizeConverter {
    /**
     * Resolves the [TextSizeConverter] from the Koin scope of the component.
     */
    override fun invoke(): TextSizeConverter =
        component.getKoinScope().get(TextSizeConverter::class, qualifier, parameters)
}
