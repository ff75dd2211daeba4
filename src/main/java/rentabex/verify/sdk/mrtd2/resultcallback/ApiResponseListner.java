/*
 * Single no-argument callback signalling that an operation finished successfully.
 */
package rentabex.verify.sdk.mrtd2.resultcallback;

public interface ApiResponseListner {

    void onCompleteSuccess();

}
