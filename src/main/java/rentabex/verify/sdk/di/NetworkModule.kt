/*
 * Factory functions for the networking stack, called from the Koin definitions: provideHttpClient
 * and provideConverterFactory feed provideRetrofit, and provideService turns the resulting
 * Retrofit into an ApiService. The client logs full bodies only in debug builds and sends every
 * call through RetryInterceptor.
 */
package rentabex.verify.sdk.di

import java.util.concurrent.TimeUnit
import rentabex.verify.sdk.BuildConfig
import rentabex.verify.sdk.data.remote.ApiService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun provideHttpClient(): OkHttpClient {
    val loggingInterceptor = HttpLoggingInterceptor().apply { level =
        if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE
    }

    // Logging is added before RetryInterceptor, so it wraps the retries and records the request
    // once, with only the final outcome; the 60-second timeouts apply to each attempt separately.
    return OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(RetryInterceptor())
        .build()
}

fun provideConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

fun provideRetrofit(
    okHttpClient: OkHttpClient,
    gsonConverterFactory: GsonConverterFactory
): Retrofit = Retrofit.Builder()
    // The system property rentabex.sdkBaseUrl, when set, points the SDK at another backend (a
    // test's or the example's server); otherwise the URL below is used.
    .baseUrl(System.getProperty("rentabex.sdkBaseUrl", if (BuildConfig.BUILD_TYPE.equals("release",ignoreCase = true)){
        "https://api-staging.sdk-backend.example/api/v1/tenant/sdk/"
    }else{
        "https://api-staging.sdk-backend.example/api/v1/tenant/sdk/"
    }))
    .client(okHttpClient)
    .addConverterFactory(gsonConverterFactory)
    .build()

fun provideService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
