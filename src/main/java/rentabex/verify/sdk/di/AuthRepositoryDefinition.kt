/*
 * Koin definition for AuthRepository: it resolves ApiService from the scope and takes the Android
 * Context registered with Koin, so both must be set up before this definition runs.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.AuthRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition : Function2<Scope, ParametersHolder, AuthRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): AuthRepository {
        return AuthRepository(
            apiService = scope.get(),
            context = scope.androidContext()
        )
    }
}
