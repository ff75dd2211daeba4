/*
 * Koin definition for SkipLiveNessRepository: its single dependency, mSkipNFCLiveNessLiveData, is
 * resolved from the scope by the constructor parameter's type, so that type must be registered.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.SkipLiveNessRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SkipLiveNessRepositoryDefinition :
    Function2<Scope, ParametersHolder, SkipLiveNessRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): SkipLiveNessRepository {
        return SkipLiveNessRepository(
            mSkipNFCLiveNessLiveData = scope.get()
        )
    }
}
