/*
 * Carries a scanned document's fields, each a String mapped by Gson from a snake_case JSON key.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * With every parameter defaulted, Kotlin adds a no-argument constructor, so Gson leaves an empty
 * string for any absent key.
 */
data class Scan(
    @SerializedName("mrz_text") val mrzText: String = "",
    @SerializedName("document_no") val documentNo: String = "",
    @SerializedName("document_type") val documentType: String = "",
    @SerializedName("expiry_date") val expiryDate: String = "",
    @SerializedName("date_of_birth") val dateOfBirth: String = "",
    @SerializedName("full_name") val fullName: String = "",
    @SerializedName("nationality") val nationality: String = "",
    @SerializedName("country") val country: String = "",
    @SerializedName("gender") val gender: String = ""
)
