package rentabex.verify.sdk.networking

import android.app.Activity
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients for the old SDK's endpoints. The token-taking factories send the token as
 * "Authorization: Bearer <token>"; the "validationKey" client sends the check token. The check
 * token and the auto-crop keys are settings (system properties rentabex.check_token,
 * rentabex.auto_crop_api_key and rentabex.auto_crop_api_secret), empty when unset.
 */
object APIClient {

    @JvmStatic
    fun getEmployeeTkenClient(baseUrl: String, token: String): Retrofit = build(baseUrl, token)

    @JvmStatic
    fun getRentabexFeatureCheckClient(baseUrl: String, token: String): Retrofit = build(baseUrl, token)

    @JvmStatic
    fun getClient(activity: Activity, baseUrl: String, token: String): Retrofit = build(baseUrl, token)

    /** name labels the client: "validationKey" (sends the check token), "AML", "image crop". */
    @JvmStatic
    fun getClient(name: String, baseUrl: String): Retrofit =
        build(baseUrl, if (name == "validationKey") System.getProperty("rentabex.check_token", "") else null)

    @JvmStatic
    fun autoCropApiKey(): String = System.getProperty("rentabex.auto_crop_api_key", "")

    @JvmStatic
    fun autoCropApiSecretKey(): String = System.getProperty("rentabex.auto_crop_api_secret", "")

    private fun build(baseUrl: String, token: String?): Retrofit {
        val client = OkHttpClient.Builder()
        if (token != null) {
            client.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
