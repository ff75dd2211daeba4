package rentabex.verify.sdk.mrtd2.passportutils;

/**
 * The passport as the NFC screen keeps it: its type, the holder's details and the optional data
 * groups.
 */
public class EDocument {

    private DocType docType;
    private PersonDetails personDetails;
    private AdditionalPersonDetails additionalPersonDetails;
    private AdditionalDGFiles additionalDGFiles;
    private String rsaPublicKey;
    private String ecdsaPublicKey;

    public DocType getDocType() {
        return docType;
    }

    public void setDocType(DocType docType) {
        this.docType = docType;
    }

    public PersonDetails getPersonDetails() {
        return personDetails;
    }

    public void setPersonDetails(PersonDetails personDetails) {
        this.personDetails = personDetails;
    }

    public AdditionalPersonDetails getAdditionalPersonDetails() {
        return additionalPersonDetails;
    }

    public void setAdditionalPersonDetails(AdditionalPersonDetails additionalPersonDetails) {
        this.additionalPersonDetails = additionalPersonDetails;
    }

    public AdditionalDGFiles getAdditionalDGFiles() {
        return additionalDGFiles;
    }

    public void setAdditionalDGFiles(AdditionalDGFiles additionalDGFiles) {
        this.additionalDGFiles = additionalDGFiles;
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
