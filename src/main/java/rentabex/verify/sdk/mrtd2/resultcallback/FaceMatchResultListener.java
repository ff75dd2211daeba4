/*
 * Reports a face match as a percentage string on success, or a failure with no details.
 */
package rentabex.verify.sdk.mrtd2.resultcallback;

public interface FaceMatchResultListener {
    void onCompleteSuccess(String matchPercentage);
    void onFailure();
}
