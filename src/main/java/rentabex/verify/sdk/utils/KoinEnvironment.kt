/*
 * Starts the global Koin container with the Android context and appModule, then keeps the
 * resulting instance for later lookups.
 */
package rentabex.verify.sdk.utils

import android.content.Context
import rentabex.verify.sdk.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

object KoinEnvironment {
    /**
     * Stays null until initKoin runs, so readers must call initKoin first.
     */
    var koin: Koin? = null

    fun initKoin(context: Context) {
        koin = GlobalContext.startKoin {
            androidContext(context)
            modules(appModule)
        }.koin
    }
}
