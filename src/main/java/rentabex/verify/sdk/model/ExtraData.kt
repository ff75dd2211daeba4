/*
 * Holds an optional first name, last name and email, each nullable and defaulting to null.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

data class ExtraData(
    @SerializedName("firstname")
    val firstname: String? = null,

    @SerializedName("lastname")
    val lastname: String? = null,

    @SerializedName("email")
    val email: String? = null
)
