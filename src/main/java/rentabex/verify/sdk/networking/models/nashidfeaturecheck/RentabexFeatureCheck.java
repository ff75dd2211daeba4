package rentabex.verify.sdk.networking.models.nashidfeaturecheck;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of feature-check and manage-feature: the enabled and all features under data.
 */
@Keep
public class RentabexFeatureCheck {

    @SerializedName("data")
    @Expose
    private RentabexFeatureCheckData data;

    public RentabexFeatureCheckData getData() {
        return data;
    }
}
