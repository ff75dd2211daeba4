/*
 * Koin definition for ScanDocumentRepository: it pairs the ApiService resolved from the scope with
 * the Android Context registered with Koin, the same inputs AuthRepository receives.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.ScanDocumentRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScanDocumentRepositoryDefinition :
    Function2<Scope, ParametersHolder, ScanDocumentRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): ScanDocumentRepository {
        return ScanDocumentRepository(
            apiService = scope.get(),
            context = scope.androidContext()
        )
    }
}
