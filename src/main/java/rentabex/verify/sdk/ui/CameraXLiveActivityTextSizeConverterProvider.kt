/*
 * Resolves a TextSizeConverter from the Koin scope of the given component, passing on the optional
 * qualifier and parameter factory. Each invoke performs a new lookup, and the result is typed as
 * Any.
 */
package rentabex.verify.sdk.ui

import android.content.ComponentCallbacks

import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraXLiveActivityTextSizeConverterProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any =
        component.getKoinScope().get(TextSizeConverter::class, qualifier, parameters)
}
