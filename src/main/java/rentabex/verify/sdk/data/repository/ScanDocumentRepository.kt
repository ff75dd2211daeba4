/*
 * Wraps three ApiService calls (file upload, verification submit, verification fetch) so that each
 * returns a NetWorkResult instead of throwing. Each public method switches to ioDispatcher and
 * sends the token as a Bearer header along with the app key. It then hands the Retrofit Response
 * to a matching process method, which turns the status and body into Success or Error. Any
 * exception becomes an Error with its localized message, or the unknown-error string when that
 * message is null.
 */
package rentabex.verify.sdk.data.repository

import android.content.Context

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import rentabex.verify.sdk.data.remote.ApiService
import rentabex.verify.sdk.model.DocumentVerification
import rentabex.verify.sdk.model.SubmitVerification
import rentabex.verify.sdk.model.UploadFileResponse
import rentabex.verify.sdk.model.VerificationResponse
import rentabex.verify.sdk.model.VerificationResultResponse
import rentabex.verify.sdk.utils.NetWorkResult
import rentabex.verify.sdk.utils.helpers.createCustomGson
import rentabex.verify.sdkNew.R

import okhttp3.MultipartBody

import retrofit2.Response

/**
 * ioDispatcher defaults to Dispatchers.IO and can be replaced by passing another dispatcher;
 * withContext moves each call onto it.
 */
class ScanDocumentRepository(
    private val apiService: ApiService,
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Success only when the server answers exactly 200 with a body; failures thrown by Retrofit
     * end in the catch below.
     */
    suspend fun uploadFile(token: String, appKey: String, file: MultipartBody.Part): NetWorkResult<UploadFileResponse> =
        withContext(ioDispatcher) {
            try {
                val response = apiService.uploadFile("Bearer $token", appKey, file)
                processUploadFileResponse(response)
            } catch (e: Exception) {
                NetWorkResult.Error(e.localizedMessage ?: context.getString(R.string.error_unknown))
            }
        }

    suspend fun submitVerification(token: String, appKey: String, verification: DocumentVerification): NetWorkResult<VerificationResponse>  =
        withContext(ioDispatcher) {

            try {
                // Map the document model to the request model by serializing it with the custom Gson
                val gson = createCustomGson()
                val modelJson = gson.toJson(verification)
                // The round trip copies only fields whose JSON names exist in SubmitVerification;
                // Gson ignores names the target class lacks, so those fields are not sent.
                val modelInstance = gson.fromJson(modelJson, SubmitVerification::class.java)

                val response = apiService.submitVerification("Bearer $token", appKey, modelInstance)

                processVerificationResponse(response)
            } catch (exception: Exception) {
                NetWorkResult.Error(
                    exception.localizedMessage ?: context.getString(R.string.error_unknown)
                )
            }

        }

    suspend fun getVerification(token: String, appKey: String, verificationId: String): NetWorkResult<VerificationResultResponse> =
        withContext(ioDispatcher) {

            try {
                val response = apiService.getVerification("Bearer $token", appKey, verificationId)

                processVerificationResultResponse(response)
            } catch (exception: Exception) {
                NetWorkResult.Error(
                    exception.localizedMessage ?: context.getString(R.string.error_unknown)
                )
            }
        }

    private fun processUploadFileResponse(response: Response<UploadFileResponse>): NetWorkResult<UploadFileResponse> {
        return if (response.isSuccessful) {
            // The return inside let exits processUploadFileResponse directly, so the elvis
            // fallback runs only when body() is null, as on a 2xx without a body. A 201 with a
            // body takes the else branch and becomes an Error carrying body.message.
            response.body()?.let { body ->
                return if (response.code() == 200) {
                    NetWorkResult.Success(body)
                } else {
                    NetWorkResult.Error(body.message ?: context.getString(R.string.error_unknown))
                }
            } ?: NetWorkResult.Error(context.getString(R.string.error_response_body_null))
        } else {
            // errorBody().string() reads the raw error payload as text, so the Error carries the
            // server's reply, such as a JSON error object, unparsed.
            val errorMessage = response.errorBody()?.string() ?: context.getString(R.string.error_unknown)
            NetWorkResult.Error(errorMessage)
        }
    }

    /**
     * Applies the same mapping as the upload case: 200 with a body is Success, other 2xx with a
     * body give its message, and a missing body or non-2xx status gives an Error.
     */
    private fun processVerificationResponse(response: Response<VerificationResponse>): NetWorkResult<VerificationResponse> {
        return if (response.isSuccessful) {
            response.body()?.let { body ->
                return if (response.code() == 200) {
                    NetWorkResult.Success(body)
                } else {
                    NetWorkResult.Error(body.message ?: context.getString(R.string.error_unknown))
                }
            } ?: NetWorkResult.Error(context.getString(R.string.error_response_body_null))
        } else {
            val errorMessage = response.errorBody()?.string() ?: context.getString(R.string.error_unknown)
            NetWorkResult.Error(errorMessage)
        }
    }

    private fun processVerificationResultResponse(response: Response<VerificationResultResponse>): NetWorkResult<VerificationResultResponse> {
        return if (response.isSuccessful) {
            response.body()?.let { body ->
                return if (response.code() == 200) {
                    NetWorkResult.Success(body)
                } else {
                    // Here body.message goes into the Error without the unknown-error fallback
                    // used by the other two methods.
                    NetWorkResult.Error(body.message)
                }
            } ?: NetWorkResult.Error(context.getString(R.string.error_response_body_null))
        } else {
            val errorMessage = response.errorBody()?.string() ?: context.getString(R.string.error_unknown)
            NetWorkResult.Error(errorMessage)
        }
    }

}
