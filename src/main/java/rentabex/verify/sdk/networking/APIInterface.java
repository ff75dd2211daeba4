/*
 * Retrofit service for the SDK's HTTP calls; each method builds a POST and returns a Call that the
 * caller must execute or enqueue. Paths that begin with "/" resolve against the host root, while
 * bare paths such as "feature-check" are appended to the base URL's path. Parameters travel as URL
 * query values, form-encoded fields or multipart parts.
 */
package rentabex.verify.sdk.networking;

import rentabex.verify.sdk.networking.models.AutoCrop;
import rentabex.verify.sdk.networking.models.ValidationResponse;
import rentabex.verify.sdk.networking.models.featurecheck.FeatureCheck;
import rentabex.verify.sdk.networking.models.nashidfeaturecheck.RentabexFeatureCheck;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {
    /**
     * The action value goes in the URL query string even though the method is POST; there is no
     * request body.
     */
    @POST("/api/check")
    Call<ValidationResponse> validateKey(@Query("action") String action);

    @POST("search_json")
    Call<ResponseBody> aml(@Query("data") String data, @Query("checks") String checks);

    /**
     * The api_key and api_secret parts must be RequestBody values built by the caller. The file
     * part brings its own part name and filename from MultipartBody.Part.
     */
    @POST("/segment/v1/")
    @Multipart
    Call<AutoCrop> callAutoCrop(
            @Part("api_key") RequestBody api_key,
            @Part("api_secret") RequestBody api_secret,
            @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("feature-check")
    Call<FeatureCheck> callFeatureCheck(
            @Field("uuid") String uuid);

    /**
     * Same endpoint and field as callFeatureCheck; only the Gson target type differs, so one
     * response body is parsed into a different model.
     */
    @FormUrlEncoded
    @POST("feature-check")
    Call<RentabexFeatureCheck> callRentabexFeatureCheck(
            @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("manage-feature")
    Call<RentabexFeatureCheck> callManageFeature(
            @Field("features") String features,
            @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("nfc-status")
    Call<ResponseBody> callNFCStatus(
            @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("get-employee-token")
    Call<ResponseBody> callGetEmployeeToken(
            @Field("email") String email);

    @POST("upload-file")
    @Multipart
    Call<ResponseBody> callUploadFile(
            @Part("type") RequestBody type,
            @Part MultipartBody.Part file);

    /**
     * Retrofit form-encodes the int scan_status as its decimal text, for example 1 becomes
     * scan_status=1.
     */
    @FormUrlEncoded
    @POST("company-scans")
    Call<ResponseBody> callCompanyScans(
            @Field("scan_type") String scan_type,
            @Field("uuid") String uuid,
            @Field("scan_data") String scan_data,
            @Field("scan_status") int scan_status,
            @Field("scan_code") String scan_code,
            @Field("scan_time") String scan_time);
}
