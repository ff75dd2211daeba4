package rentabex.verify.sdk.utils;

import rentabex.verify.sdk.model.AdditionalPersonDetails;
import rentabex.verify.sdk.mrtd2.passportutils.AdditionalDGFiles;

/**
 * What the passport's chip gave: its holder, the additional personal and document details, the
 * public keys and the document type. The new version's NFC read stores a model.DocumentType as the
 * type, the old one's a mrtd2.passportutils.DocType; their screens read only its name.
 */
public class EDocument {

    private PersonDetails personDetails;
    private AdditionalPersonDetails additionalPersonDetails;
    private AdditionalDGFiles additionalDGFiles;
    private String rsaPublicKey;
    private String ecdsaPublicKey;
    private Enum<?> docType;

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

    public Enum<?> getDocType() {
        return docType;
    }

    public void setDocType(Enum<?> docType) {
        this.docType = docType;
    }
}
