package rentabex.verify.sdk.model

/**
 * Process-wide holder for the fields read from an ID card chip. The constructor is private, so
 * getInstance() is the only way to obtain one, and every caller shares the same mutable object.
 * Values stay until overwritten; nothing here resets them between reads.
 */
class IDCardNFCData private constructor() {
    /** 1 Identity Number */
    var identityNumber: String? = null
    /** 2 Issue Date */
    var issueDate:String? = null
    /** 3 Expiry Date */
    var expiryDate:String? = null
    /** 4 Place of Issue (Arabic) */
    var placeOfIssueArabic:String? = null
    /** 5 Place of Issue (English) */
    var placeOfIssueEnglish:String? = null
    /** 6 Full Name (Arabic) */
    var fullNameArabic:String? = null
    /** 7 Full Name (English) */
    var fullNameEnglish:String? = null
    /** 8 Date of Birth */
    var dateOfBirth:String? = null
    /** 9 Place of Birth (Arabic) */
    var placeOfBirthArabic:String? = null
    /** 10 Place of Birth (English) */
    var placeOfBirthEnglish:String? = null
    /** 11 Nationality (Arabic) */
    var nationalityArabic:String? = null
    /** 12 Nationality (English) */
    var nationalityEnglish:String? = null
    /** 13 Gender (Arabic) */
    var genderArabic:String? = null
    /** 14 Gender (English) */
    var genderEnglish:String? = null
    /** 15 Visa Number */
    var visaNumber:String? = null
    /** 16 Permit Type */
    var permitType:String? = null
    /** 17 Use By Date */
    var useByDate:String? = null
    /** 18 Visa Place of Issue (Arabic) */
    var visaPlaceOfIssueArabic:String? = null
    /** 19 Permit Number */
    var permitNumber:String? = null
    /** 20 Sponsor Issue Date */
    var sponsorIssueDate:String? = null
    /** 21 Sponsor Expiry Date */
    var sponsorExpiryDate:String? = null
    /** 22 Company Name (Arabic) */
    var companyNameArabic:String? = null
    /** 23 Company Name (English) */
    var companyNameEnglish:String? = null
    /** 24 Company Address (Arabic) */
    var companyAddressAraic:String? = null

    /**
     * Holds the single instance, created lazily on first request.
     */
    companion object{
        /**
         * Volatile makes a reference written by one thread visible to others reading outside the
         * lock.
         */
        @Volatile
        private var idCardNFCData: IDCardNFCData? = null
        /**
         * Double-checked locking: the unlocked read serves the common case once the instance
         * exists, and the lock is taken only while it may still be null.
         */
        fun getInstance(): IDCardNFCData = idCardNFCData ?:
        synchronized(this){
            // Re-checked inside the lock so two threads racing past the first check cannot both
            // construct an instance.
            idCardNFCData ?: IDCardNFCData().also { idCardNFCData = it }
        }
    }

    /**
     * Every field is printed, including names, birth date and identity number, so this text
     * carries personal data wherever it is logged. A null field prints as 'null' inside the
     * quotes.
     */
    override fun toString(): String {
        // The label reads companyAddressArabic while the property is companyAddressAraic.
        return "IDCardNFCData(" +
                "identityNumber='$identityNumber', " +
                "issueDate='$issueDate', " +
                "expiryDate='$expiryDate', " +
                "placeOfIssueArabic='$placeOfIssueArabic', " +
                "placeOfIssueEnglish='$placeOfIssueEnglish', " +
                "fullNameArabic='$fullNameArabic', " +
                "fullNameEnglish='$fullNameEnglish', " +
                "dateOfBirth='$dateOfBirth', " +
                "placeOfBirthArabic='$placeOfBirthArabic', " +
                "placeOfBirthEnglish='$placeOfBirthEnglish', " +
                "nationalityArabic='$nationalityArabic', " +
                "nationalityEnglish='$nationalityEnglish', " +
                "genderArabic='$genderArabic', " +
                "genderEnglish='$genderEnglish', " +
                "visaNumber='$visaNumber', " +
                "permitType='$permitType', " +
                "useByDate='$useByDate', " +
                "visaPlaceOfIssueArabic='$visaPlaceOfIssueArabic', " +
                "permitNumber='$permitNumber', " +
                "sponsorIssueDate='$sponsorIssueDate', " +
                "sponsorExpiryDate='$sponsorExpiryDate', " +
                "companyNameArabic='$companyNameArabic', " +
                "companyNameEnglish='$companyNameEnglish', " +
                "companyAddressArabic='$companyAddressAraic'" +
                ")"
    }

}
