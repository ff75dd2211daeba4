/*
 * Retrofit declarations of the verification backend's endpoints, resolved against the base URL of
 * the Retrofit instance that creates this interface. Authentication and token refresh send only a
 * JSON body, while upload, submission and result lookup also carry Authorization and APP-KEY
 * headers. Every call suspends and returns a Retrofit Response, so non-2xx status codes arrive as
 * values to inspect rather than as exceptions.
 */
package rentabex.verify.sdk.data.remote

import rentabex.verify.sdk.model.AuthResponse
import rentabex.verify.sdk.model.RefreshTokenResponse
import rentabex.verify.sdk.model.SubmitVerification
import rentabex.verify.sdk.model.UploadFileResponse
import rentabex.verify.sdk.model.VerificationResponse
import rentabex.verify.sdk.model.VerificationResultResponse
import rentabex.verify.sdk.request.AuthRequest
import rentabex.verify.sdk.request.RefreshTokenRequest
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiService {

    @POST("authenticate/")
    suspend fun authenticate(
        @Body auth: AuthRequest
    ): Response<AuthResponse>

    @POST("token-refresh/")
    suspend fun tokenRefresh(
        @Body token: RefreshTokenRequest
    ): Response<RefreshTokenResponse>

    /**
     * Sends a multipart request with one part; that part supplies its own form name, filename and
     * content type.
     */
    @Multipart
    @POST("submit-an-artifact/")
    suspend fun uploadFile(
        @Header("Authorization") token: String,
        @Header("APP-KEY") appKey: String,
        @Part file: MultipartBody.Part
    ): Response<UploadFileResponse>

    @POST("verification/")
    suspend fun submitVerification(
        @Header("Authorization") token: String,
        @Header("APP-KEY") appKey: String,
        @Body verification: SubmitVerification
    ): Response<VerificationResponse>

    /**
     * Retrofit URL-encodes the id before substituting it into the path, so reserved characters
     * cannot change the route.
     */
    @GET("verification/{id}/")
    suspend fun getVerification(
        @Header("Authorization") token: String,
        @Header("APP-KEY") appKey: String,
        @Path("id") id: String
    ): Response<VerificationResultResponse>
}
