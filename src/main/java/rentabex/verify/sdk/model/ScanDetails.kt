/*
 * Gson maps identity-document JSON fields here, each SerializedName pinning the key regardless of
 * property name.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Every value, dates included, stays a String, and nothing here parses or checks formats.
 */
data class ScanDetails(
  @SerializedName("gender")
  val gender: String,
  @SerializedName("country")
  val country: String,
  @SerializedName("mrz_text")
  val mrzText: String,
  @SerializedName("full_name")
  val fullName: String,
  @SerializedName("document_no")
  val documentNo: String,
  @SerializedName("expiry_date")
  val expiryDate: String,
  @SerializedName("nationality")
  val nationality: String,
  @SerializedName("date_of_birth")
  val dateOfBirth: String,
  @SerializedName("document_type")
  val documentType: String
)
