/*
 * Koin definition for IdCardRepository: cameraXLiveData and scanDocument are each resolved from
 * the scope by their declared parameter types, so both types must be registered in the graph.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.IdCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IdCardRepositoryDefinition :
    Function2<Scope, ParametersHolder, IdCardRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): IdCardRepository {
        return IdCardRepository(
            cameraXLiveData = scope.get(),
            scanDocument = scope.get()
        )
    }
}
