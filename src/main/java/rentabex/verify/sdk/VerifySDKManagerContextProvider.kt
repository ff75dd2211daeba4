/*
 * Supplies an Android Context from Koin when invoked as a zero-argument function, passing the
 * stored qualifier and parameter factory unchanged to whichever scope is used.
 */
package rentabex.verify.sdk

import android.content.Context
import kotlin.jvm.internal.Lambda
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the Context from the component's own scope, or from Koin's root scope otherwise.
class VerifySDKManagerContextProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
): Lambda<Context>(0), Function0<Context> {
    override fun invoke(): Context {
        // The type is checked on every invoke, so the lookup always follows the scope the
        // component exposes at that moment.
        return if (component is KoinScopeComponent) {
            component.scope.get(
                clazz = Context::class,
                qualifier = qualifier,
                parameters = parameters,
            )
        } else {
            // A root-scope lookup skips any scoped definitions; if no Context is registered there,
            // Koin's get throws rather than returning null.
            component.getKoin().scopeRegistry.rootScope.get(
                clazz = Context::class,
                qualifier = qualifier,
                parameters = parameters,
            )
        }
    }
}
