/*
 * Delivers the liveness result as a byte array on success, or a failure with no details.
 */
package rentabex.verify.sdk.mrtd2.resultcallback;

public interface LivenessResultListener {
    void onCompleteSuccess (byte[] scanBase64);
    void onFailure();
}
