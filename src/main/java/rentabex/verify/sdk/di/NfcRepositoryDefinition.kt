/*
 * Koin definition for NfcRepository: it resolves NfcLiveData from the scope and passes the Context
 * registered with Koin as the activity argument, so that context must be supplied through
 * androidContext at startup.
 */
package rentabex.verify.sdk.di

import rentabex.verify.sdk.data.repository.NfcRepository
import rentabex.verify.sdk.viewmodel.NfcLiveData
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NfcRepositoryDefinition :
    Function2<Scope, ParametersHolder, NfcRepository> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): NfcRepository {
        val nfcLiveData: NfcLiveData = scope.get()
        return NfcRepository(
            mNfcLiveData = nfcLiveData,
            activity = scope.androidContext()
        )
    }
}
