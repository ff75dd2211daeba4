/*
 * Gson model holding two string lists from a feature-check response. Both start as empty lists, so
 * a missing key leaves an empty list rather than null. The getters return the live lists, so
 * changes a caller makes to them change this object.
 */
package rentabex.verify.sdk.networking.models.nashidfeaturecheck;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class RentabexFeatureCheckData {
    
    @SerializedName("features")
    @Expose
    private ArrayList<String> features = new ArrayList<>();
    @SerializedName("all_features")
    @Expose
    private ArrayList<String> allFeatures = new ArrayList<>();

    /**
     * Prints only features under the label FeatureCheckData; allFeatures does not appear.
     */
    @NonNull
    @Override
    public String toString() {
        return "FeatureCheckData{" +
                "features=" + features +
                '}';
    }

    public ArrayList<String> getFeatures() {
        return features;
    }
    public ArrayList<String> getAllFeatures() {
        return allFeatures;
    }

    public void setAllFeatures(ArrayList<String> allFeatures) {
        this.allFeatures = allFeatures;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }
}
