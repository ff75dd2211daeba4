/*
 * Resolves a TextSizeConverter from the given component's Koin scope on each invoke, with the
 * optional qualifier and parameter factory.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SkipNfcLiveNessActivityTextSizeConverterProvider (
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // The result is typed Any, so callers must cast it to TextSizeConverter.
        val scope = component.getKoinScope()
        return scope.get<TextSizeConverter>(qualifier, parameters)
    }
}
