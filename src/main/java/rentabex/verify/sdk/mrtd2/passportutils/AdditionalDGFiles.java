/*
 * Plain mutable holder with one getter and setter pair per field and no validation or parsing.
 * Every field starts null until its setter is called. Several pieces of document data are kept as
 * strings, and two images are kept as raw byte arrays.
 */
package rentabex.verify.sdk.mrtd2.passportutils;

public class AdditionalDGFiles {

    private  String personalizationDeviceSerialNumber;
    private  String personalizationTime;
    private  String issueingAuthority;
    private  String dateOfIssue;
    /**
     * Image bytes are kept by reference. The setter stores the caller's array and the getter
     * returns that same array.
     */
    private  byte[] frontImage;
    private  byte[] backImage;
    private  String securityInfos;
    /**
     * Both keys are held as strings; any encoding is whatever the caller supplied, since nothing
     * here converts them.
     */
    private  String rsaPublicKey;
    private  String ecdsaPublicKey;


    public String getPersonalizationDeviceSerialNumber() {
        return personalizationDeviceSerialNumber;
    }

    public void setPersonalizationDeviceSerialNumber(String personalizationDeviceSerialNumber) {
        this.personalizationDeviceSerialNumber = personalizationDeviceSerialNumber;
    }

    public String getPersonalizationTime() {
        return personalizationTime;
    }

    public void setPersonalizationTime(String personalizationTime) {
        this.personalizationTime = personalizationTime;
    }


    public String getIssueingAuthority() {
        return issueingAuthority;
    }

    public void setIssueingAuthority(String issueingAuthority) {
        this.issueingAuthority = issueingAuthority;
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }

    public byte[] getFrontImage() {
        return frontImage;
    }

    /**
     * Stores the array without copying, so later writes to it by the caller show through
     * getFrontImage.
     */
    public void setFrontImage(byte[] frontImage) {
        this.frontImage = frontImage;
    }

    public byte[] getBackImage() {
        return backImage;
    }

    /**
     * Like setFrontImage, this stores the caller's array itself, so both sides share the same
     * bytes.
     */
    public void setBackImage(byte[] backImage) {
        this.backImage = backImage;
    }

    public String getSecurityInfos() {
        return securityInfos;
    }

    public void setSecurityInfos(String securityInfos) {
        this.securityInfos = securityInfos;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public String getEcdsaPublicKey() {
        return ecdsaPublicKey;
    }

    public void setEcdsaPublicKey(String ecdsaPublicKey) {
        this.ecdsaPublicKey = ecdsaPublicKey;
    }

}
