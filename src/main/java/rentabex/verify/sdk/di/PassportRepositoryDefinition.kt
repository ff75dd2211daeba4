/*
 * Koin definition for PassportRepository: cameraXLiveData and scanDocument come from scope lookups
 * by their declared types, and context is the Android Context registered with Koin.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.PassportRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PassportRepositoryDefinition :
    Function2<Scope, ParametersHolder, PassportRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): PassportRepository {
        return PassportRepository(
            cameraXLiveData = scope.get(),
            scanDocument = scope.get(),
            context = scope.androidContext()
        )
    }
}
