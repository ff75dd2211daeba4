/*
 * Sends two images to a face-matching HTTP endpoint and reports the outcome through a
 * RequestResponse callback. matchFaces writes each byte array to a fixed-name file in the app's
 * files directory, builds a multipart form from both files and posts it asynchronously on the
 * instance's shared client. The endpoint is read from a system property through the companion
 * object. A success status with an integer body counts as success; write errors, network errors,
 * other statuses and non-numeric bodies go to failureResponse. Overlapping calls write to the same
 * two files, so one call should finish before the next starts.
 */
package rentabex.verify.sdk.facematches

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import rentabex.verify.sdk.mrtd2.interfaceClass.RequestResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Each instance builds one OkHttpClient in init and reuses it for every matchFaces call.
 */
class FaceMatchApi {
    private val client: OkHttpClient

    init {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS) // Adjust these values as needed
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)

        // Level BODY logs whole request and response bodies, including the multipart image bytes,
        // to logcat.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        httpClientBuilder.addInterceptor(loggingInterceptor)
        client = httpClientBuilder.build()
    }






    /**
     * Returns as soon as the request is enqueued, and the result arrives later on an OkHttp
     * background thread, so callers that touch UI must switch threads themselves.
     */
    fun matchFaces(
        context: Context,
        data1: ByteArray,
        data2: ByteArray,
        requestResponse: RequestResponse
    ) {

        val mediaType = "image/jpg".toMediaType()

        // Handle first file

        val filename1:File = File(context.filesDir, "filename1.jpg")
        if (filename1.exists()) {
            filename1.delete() // Delete the existing file
        }
        // An IOException is reported as a failure and no request is sent.
        try {
            FileOutputStream(filename1).use { fos ->
                fos.write(data1)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            requestResponse.failureResponse(e.message ?: "Unknown error")
            return
        }



        // Handle second file
        val filename2:File = File(context.filesDir, "filename2.jpg")
        if (filename2.exists()) {
            filename2.delete()
        }
        try {
            FileOutputStream(filename2).use { fos ->
                fos.write(data2)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            requestResponse.failureResponse(e.message ?: "Unknown error")
            return
        }


        // asRequestBody streams each file from disk when the request is written, so both files
        // must still exist until the upload is sent.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file1", "filename1.jpg", filename1.asRequestBody(mediaType))
            .addFormDataPart("file2", "filename2.jpg", filename2.asRequestBody(mediaType))
            .build()
        // The endpoint comes from a setting read in the companion object.
        val url = prodFaceMatchAPI()
        Log.d(FaceMatchApi::class.java.name, "matchFaces: prod")

        Log.d("TAG", "onFailure:facematch start")
        val request = Request.Builder()
            .url(url)

            .post(requestBody)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()

                requestResponse.failureResponse(e.message ?: "Unknown error")
            }

            override fun onResponse(call: Call, response: Response) {

                Log.d("TAG", "onFailure:facematch success")
                // The temporary files are deleted only on this path, so after any failure they
                // stay until the next call replaces them.
                if (response.isSuccessful) {
                    if (filename1.exists()) {
                        filename1.delete()
                    }
                    if (filename2.exists()) {
                        filename2.delete()
                    }
                    // string() reads the whole body and closes it, and is null when the response
                    // has no body.
                    val res = response.body?.string()
                    try {
                        // A body of "87" parses to 87 and reaches successResponse as "87". A body
                        // of "0.87" or "87\n" throws NumberFormatException, because toInt accepts
                        // only a bare integer with no whitespace, and the raw text goes to
                        // failureResponse instead.
                        res?.toInt()?.let { requestResponse.successResponse(it.toString()) }
                            ?: requestResponse.failureResponse(res ?: "Fail")

                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        requestResponse.failureResponse(res ?: "Fail")
                    }
                } else {
                    // A non-2xx status reports "Fail" without reading the body, which is closed.
                    response.close()
                    requestResponse.failureResponse("Fail")
                }

            }

        })


    }

    companion object {
        // The face-match URLs came from libnative-lib.so, which can't be had here; they are
        // settings (system properties) now, so a host or a test points them at its server.
        @JvmStatic
        fun faceMatchAPI(): String = System.getProperty("rentabex.faceMatchUrl", "")
        @JvmStatic
        fun prodFaceMatchAPI(): String = System.getProperty("rentabex.prodFaceMatchUrl", "")

    }

}
