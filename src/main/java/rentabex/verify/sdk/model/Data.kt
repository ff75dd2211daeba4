/*
 * Carries a single verification id, read from the JSON key verification_id.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("verification_id")
    val verificationId: String
)
