package rentabex.verify.sdk.networking.models.featurecheck;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import rentabex.verify.sdk.networking.models.nashidfeaturecheck.RentabexFeatureCheckData;

/**
 * Body of feature-check as FeatureCheckApi reads it: the company's features under data.
 */
@Keep
public class FeatureCheck {

    @SerializedName("data")
    @Expose
    private RentabexFeatureCheckData data;

    public RentabexFeatureCheckData getData() {
        return data;
    }
}
