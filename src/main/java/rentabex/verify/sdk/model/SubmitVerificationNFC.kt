/*
 * Holds identity, permit and company details as one immutable value, which Gson maps to and from
 * JSON using the snake_case key given in each SerializedName annotation rather than the Kotlin
 * property name.
 */
package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null String, dates included, so no date format or range is checked here.
 * Renaming a property leaves the JSON unchanged, while editing an annotation string changes the
 * key that is written and read.
 */
data class SubmitVerificationNFC(
    @SerializedName("full_name_english") val fullNameEnglish: String,
    @SerializedName("nationality_english") val nationalityEnglish: String,
    @SerializedName("gender_english") val genderEnglish: String,
    @SerializedName("gender_arabic") val genderArabic: String,
    @SerializedName("company_name_english") val companyNameEnglish: String,
    @SerializedName("permit_type") val permitType: String,
    @SerializedName("country_of_birth_arabic") val countryOfBirthArabic: String,
    @SerializedName("place_of_issue_arabic") val placeOfIssueArabic: String,
    @SerializedName("identity_number") val identityNumber: String,
    @SerializedName("place_of_issue_english") val placeOfIssueEnglish: String,
    @SerializedName("expiry_date") val expiryDate: String,
    @SerializedName("visa_number") val visaNumber: String,
    @SerializedName("issue_date") val issueDate: String,
    @SerializedName("full_name_arabic") val fullNameArabic: String,
    @SerializedName("company_name_arabic") val companyNameArabic: String,
    @SerializedName("country_of_birth_english") val countryOfBirthEnglish: String,
    @SerializedName("nationality_arabic") val nationalityArabic: String,
    @SerializedName("company_address_arabic") val companyAddressArabic: String,
    @SerializedName("permit_number") val permitNumber: String,
    @SerializedName("date_of_birth") val dateOfBirth: String,
    @SerializedName("use_by_date") val useByDate: String,
)
