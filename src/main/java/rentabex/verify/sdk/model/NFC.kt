package rentabex.verify.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * The chip data of one verification ("NFC" in the request). The JSON keys are those of
 * SubmitVerificationNFC, which the request is re-read into; the ID card's fields fill them in this
 * order. NFC() with every field empty is the section MainDataSerializer leaves out.
 */
data class NFC(
    @SerializedName("full_name_english") val inputFullName: String? = "",
    @SerializedName("nationality_english") val personalNumber: String? = "",
    @SerializedName("gender_english") val gender: String? = "",
    @SerializedName("gender_arabic") val cardGenderCode: String? = "",
    @SerializedName("company_name_english") val profession: String? = "",
    @SerializedName("permit_type") val title: String? = "",
    @SerializedName("country_of_birth_arabic") val nationality: String? = "",
    @SerializedName("place_of_issue_arabic") val issuerAuthority: String? = "",
    @SerializedName("identity_number") val documentNo: String? = "",
    @SerializedName("place_of_issue_english") val cardCountryCode: String? = "",
    @SerializedName("expiry_date") val mrz: String? = "",
    @SerializedName("visa_number") val personalizationDeviceSerialNumber: String? = "",
    @SerializedName("issue_date") val personalizationTime: String? = "",
    @SerializedName("full_name_arabic") val fullName: String? = "",
    @SerializedName("company_name_arabic") val profile: String? = "",
    @SerializedName("country_of_birth_english") val placeOfIssue: String? = "",
    @SerializedName("nationality_arabic") val cardNationalityCode: String? = "",
    @SerializedName("company_address_arabic") val restrictions: String? = "",
    @SerializedName("permit_number") val cardCityCode: String? = "",
    @SerializedName("date_of_birth") val dateOfBirth: String? = "",
    @SerializedName("use_by_date") val expiryDate: String? = ""
)
