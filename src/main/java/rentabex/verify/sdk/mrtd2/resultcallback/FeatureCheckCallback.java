package rentabex.verify.sdk.mrtd2.resultcallback;

import java.util.ArrayList;

/**
 * Success and failure are reported through separate methods.
 */
public interface FeatureCheckCallback {

    /**
     * Executed when the feature check calls are successful.
     */
    void onFeatureCheckSuccess(ArrayList<String> restrictedFeaturesList);

    /**
     * Executed when the feature check calls fail.
     */
    void onFeatureCheckFailure(String errorMessage);
}
