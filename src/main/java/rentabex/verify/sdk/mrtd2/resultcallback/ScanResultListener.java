/*
 * Delivers a ScanDocument with an image string on success, or a failure with no details.
 */
package rentabex.verify.sdk.mrtd2.resultcallback;

import rentabex.verify.sdk.utils.ScanDocument;

public interface ScanResultListener {
    void onCompleteSuccess (ScanDocument scanDocument,String base64Image);
    void onFailure();
}
