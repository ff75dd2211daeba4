/*
 * Koin definition for ApiService: it fetches the registered Retrofit from the scope and passes it
 * to provideService, which builds the API implementation.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.remote.ApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ApiServiceDefinition : Function2<Scope, ParametersHolder, ApiService> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ApiService {
        val retrofit: Retrofit = scope.get()
        return provideService(retrofit)
    }
}
