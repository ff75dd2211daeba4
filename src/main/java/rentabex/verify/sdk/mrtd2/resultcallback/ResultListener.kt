/*
 * Callback contract: result data with a document type, or a bare failure signal.
 */
package rentabex.verify.sdk.mrtd2.resultcallback

import org.json.JSONObject

interface ResultListener {
    fun onResultData(allStepData: JSONObject?, docType: String?)
    fun onFailure()
}
