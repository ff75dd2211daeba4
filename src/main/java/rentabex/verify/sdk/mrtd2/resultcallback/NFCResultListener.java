/*
 * Splits NFC read success by document kind: ID cards arrive as an IDCardNFCData object and
 * passports as a JSONObject. Failure carries no details.
 */
package rentabex.verify.sdk.mrtd2.resultcallback;

import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.IDCardNFCData;

import org.json.JSONObject;

public interface NFCResultListener {
     void onIdCardCompleteSuccess (IDCardNFCData dgFileModel);
    void onPassportCompleteSuccess(JSONObject passportData);

    void onFailure();
}
