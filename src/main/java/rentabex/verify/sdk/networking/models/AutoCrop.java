/*
 * Gson model for the callAutoCrop response. @SerializedName binds each JSON key to its field, and
 * @Keep keeps shrinkers from renaming or removing the class, which reflection-based parsing would
 * otherwise break.
 */
package rentabex.verify.sdk.networking.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AutoCrop {

    @SerializedName("presigned_url")
    @Expose
    private String presigned_url;
    /**
     * Boxed Double, so it stays null when the key is absent instead of reading as 0.
     */
    @SerializedName("result_time")
    @Expose
    private Double result_time;

    public String getPresigned_url() {
        return presigned_url;
    }

    public void setPresigned_url(String presigned_url) {
        this.presigned_url = presigned_url;
    }

    public Double getResult_time() {
        return result_time;
    }

    public void setResult_time(Double result_time) {
        this.result_time = result_time;
    }
}
