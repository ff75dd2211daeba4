/*
 * Callback pair reporting a request's success or failure, each with a status string.
 */
package rentabex.verify.sdk.mrtd2.interfaceClass;

public interface RequestResponse {
    void successResponse(String status);
     void failureResponse(String status);
}
