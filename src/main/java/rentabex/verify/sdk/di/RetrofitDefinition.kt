/*
 * Koin definition for Retrofit: it resolves the OkHttpClient and GsonConverterFactory from the
 * scope and passes them to provideRetrofit, so both must be registered before Retrofit is
 * requested.
 */
package rentabex.verify.sdk.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitDefinition : Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(
        scope: Scope,
        parameterHolder: ParametersHolder
    ): Retrofit {
        val okHttpClient: OkHttpClient = scope.get()
        val gsonConverterFactory: GsonConverterFactory = scope.get()
        return provideRetrofit(okHttpClient, gsonConverterFactory)
    }
}
