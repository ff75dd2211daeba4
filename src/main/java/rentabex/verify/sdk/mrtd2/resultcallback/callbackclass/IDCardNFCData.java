/*
 * Mutable holder of identity-card and visa fields, all as strings, each with a plain getter and
 * setter that store the value with no checks or conversion. getInstance hands out one process-wide
 * instance, created lazily, so code that fills the fields and code that reads them later share one
 * object as long as both go through getInstance. The class has no method that clears the fields,
 * so values from an earlier fill stay until a setter overwrites them. toString prints every field,
 * including the visa block.
 */
package rentabex.verify.sdk.mrtd2.resultcallback.callbackclass;

import androidx.annotation.NonNull;

/**
 * The implicit public no-argument constructor still exists, so new IDCardNFCData() makes a
 * separate object that getInstance never returns.
 */
public class IDCardNFCData {

    /**
     * Every field starts as null and stays null until its setter runs; dates are kept as text in
     * whatever form the caller passes, with no parsing.
     */
    private String identityNumber;
    private String issueDate;
    private String expiryDate;
    private String placeOfIssueArabic;
    private String placeOfIssueEnglish;
    private String fullNameArabic;
    private String fullNameEnglish;
    private String dateOfBirth;
    private String placeOfBirthArabic;
    private String placeOfBirthEnglish;
    private String nationalityArabic;
    private String nationalityEnglish;
    private String genderArabic;
    private String genderEnglish;

    //For Visa Data
    private String visaNumber;
    /**
     * Visa, permit, sponsor and company values share the object with the card values, so a reader
     * can find both sets filled, or only one.
     */
    private String permitType;
    private String useByDate;
    private String visaPlaceOfIssueArabic;
    private String permitNumber;
    /**
     * The field names are also the labels in toString, so renaming a field without editing
     * toString leaves the two out of step.
     */
    private String sponserIssueDate;
    private String sponserExpirtDate;
    private String companyNameArabic;
    private String companyNameEnglish;
    private String companyAddressAraic;

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getPlaceOfIssueArabic() {
        return placeOfIssueArabic;
    }

    public void setPlaceOfIssueArabic(String placeOfIssueArabic) {
        this.placeOfIssueArabic = placeOfIssueArabic;
    }

    public String getPlaceOfIssueEnglish() {
        return placeOfIssueEnglish;
    }

    public void setPlaceOfIssueEnglish(String placeOfIssueEnglish) {
        this.placeOfIssueEnglish = placeOfIssueEnglish;
    }

    public String getFullNameArabic() {
        return fullNameArabic;
    }

    public void setFullNameArabic(String fullNameArabic) {
        this.fullNameArabic = fullNameArabic;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }

    /**
     * Builds one line with every field as name='value'; an unset field prints as 'null', because
     * string concatenation turns a null reference into the text null. Logging this writes out
     * every stored personal value.
     */
    @NonNull
    @Override
    public String toString() {
        return "IDCardNFCData{" +
                "identityNumber='" + identityNumber + '\'' +
                ", issueDate='" + issueDate + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", placeOfIssueArabic='" + placeOfIssueArabic + '\'' +
                ", placeOfIssueEnglish='" + placeOfIssueEnglish + '\'' +
                ", fullNameArabic='" + fullNameArabic + '\'' +
                ", fullNameEnglish='" + fullNameEnglish + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", placeOfBirthArabic='" + placeOfBirthArabic + '\'' +
                ", placeOfBirthEnglish='" + placeOfBirthEnglish + '\'' +
                ", nationalityArabic='" + nationalityArabic + '\'' +
                ", nationalityEnglish='" + nationalityEnglish + '\'' +
                ", genderArabic='" + genderArabic + '\'' +
                ", genderEnglish='" + genderEnglish + '\'' +
                ", visaNumber='" + visaNumber + '\'' +
                ", permitType='" + permitType + '\'' +
                ", useByDate='" + useByDate + '\'' +
                ", visaPlaceOfIssueArabic='" + visaPlaceOfIssueArabic + '\'' +
                ", permitNumber='" + permitNumber + '\'' +
                ", sponserIssueDate='" + sponserIssueDate + '\'' +
                ", sponserExpirtDate='" + sponserExpirtDate + '\'' +
                ", companyNameArabic='" + companyNameArabic + '\'' +
                ", companyNameEnglish='" + companyNameEnglish + '\'' +
                ", companyAddressAraic='" + companyAddressAraic + '\'' +
                '}';
    }

    public void setFullNameEnglish(String fullNameEnglish) {
        this.fullNameEnglish = fullNameEnglish;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPlaceOfBirthArabic() {
        return placeOfBirthArabic;
    }

    public void setPlaceOfBirthArabic(String placeOfBirthArabic) {
        this.placeOfBirthArabic = placeOfBirthArabic;
    }

    public String getPlaceOfBirthEnglish() {
        return placeOfBirthEnglish;
    }

    public void setPlaceOfBirthEnglish(String placeOfBirthEnglish) {
        this.placeOfBirthEnglish = placeOfBirthEnglish;
    }

    public String getNationalityArabic() {
        return nationalityArabic;
    }

    public void setNationalityArabic(String nationalityArabic) {
        this.nationalityArabic = nationalityArabic;
    }

    public String getNationalityEnglish() {
        return nationalityEnglish;
    }

    public void setNationalityEnglish(String nationalityEnglish) {
        this.nationalityEnglish = nationalityEnglish;
    }

    public String getGenderArabic() {
        return genderArabic;
    }

    public void setGenderArabic(String genderArabic) {
        this.genderArabic = genderArabic;
    }

    public String getGenderEnglish() {
        return genderEnglish;
    }

    public void setGenderEnglish(String genderEnglish) {
        this.genderEnglish = genderEnglish;
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public void setVisaNumber(String visaNumber) {
        this.visaNumber = visaNumber;
    }

    public String getPermitType() {
        return permitType;
    }

    public void setPermitType(String permitType) {
        this.permitType = permitType;
    }

    public String getUseByDate() {
        return useByDate;
    }

    public void setUseByDate(String useByDate) {
        this.useByDate = useByDate;
    }

    public String getVisaPlaceOfIssueArabic() {
        return visaPlaceOfIssueArabic;
    }

    public void setVisaPlaceOfIssueArabic(String visaPlaceOfIssueArabic) {
        this.visaPlaceOfIssueArabic = visaPlaceOfIssueArabic;
    }

    public String getPermitNumber() {
        return permitNumber;
    }

    public void setPermitNumber(String permitNumber) {
        this.permitNumber = permitNumber;
    }

    public String getSponserIssueDate() {
        return sponserIssueDate;
    }

    public void setSponserIssueDate(String sponserIssueDate) {
        this.sponserIssueDate = sponserIssueDate;
    }

    public String getSponserExpirtDate() {
        return sponserExpirtDate;
    }

    public void setSponserExpirtDate(String sponserExpirtDate) {
        this.sponserExpirtDate = sponserExpirtDate;
    }

    public String getCompanyNameArabic() {
        return companyNameArabic;
    }

    public void setCompanyNameArabic(String companyNameArabic) {
        this.companyNameArabic = companyNameArabic;
    }

    public String getCompanyNameEnglish() {
        return companyNameEnglish;
    }

    public void setCompanyNameEnglish(String companyNameEnglish) {
        this.companyNameEnglish = companyNameEnglish;
    }

    public String getCompanyAddressAraic() {
        return companyAddressAraic;
    }

    public void setCompanyAddressAraic(String companyAddressAraic) {
        this.companyAddressAraic = companyAddressAraic;
    }


    /**
     * Shared IDCardNFCData instance, created lazily by getInstance.
     */
    private static volatile IDCardNFCData INSTANCE = null;

    /**
     * Double-checked locking: the first null test lets later calls skip the lock. The second test,
     * inside the lock, stops two threads that both saw null from each creating an instance; if
     * threads A and B both pass the outer check, A creates the object, and B then finds it
     * non-null and returns A's.
     */
    public static IDCardNFCData getInstance() {
        if (INSTANCE == null) {
            synchronized (IDCardNFCData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IDCardNFCData();
                }
            }
        }
        // Each call returns the same reference, so a setter call through one caller's handle is
        // seen by every other holder.
        return INSTANCE;
    }

}
