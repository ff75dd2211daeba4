/*
 * A plain mutable holder: each of its fifteen fields has one getter that returns it and one setter
 * that replaces it, with no checks or conversion. Nothing is computed here, so every value reads
 * back exactly as the last setter stored it. A field that was never set reads as null, or as 0 for
 * tag. Lists and the byte array are kept by reference, so a caller that changes them afterwards
 * changes what this object returns.
 */
package rentabex.verify.sdk.model;

import java.util.List;

/**
 * The holder's additional details from the chip's DG11, as JMRTD's DG11File gives them. Java, so
 * that the old screens' Kotlin keeps reading its fields as platform types.
 */
public class AdditionalPersonDetails {

    private String custodyInformation;
    private String nameOfHolder;
    /**
     * Held as text; nothing here parses or checks its format, so callers see whatever string the
     * setter was given.
     */
    private String fullDateOfBirth;
    private List<String> otherNames;
    /**
     * Each list field (this one, otherNames, permanentAddress, placeOfBirth) may be null, empty or
     * hold several entries, and its getter hands back the stored list itself.
     */
    private List<String> otherValidTDNumbers;
    private List<String> permanentAddress;
    private String personalNumber;
    private String personalSummary;
    private List<String> placeOfBirth;
    private String profession;
    /**
     * The getter returns the same array the setter stored, not a copy, so writes into that array
     * show through here.
     */
    private byte[] proofOfCitizenship;
    /**
     * A primitive, so unlike the other fields it can never be null; it reads 0 until setTag is
     * called.
     */
    private int tag;
    /**
     * Unlike tag, this is a list of boxed integers, so the field itself stays null until its
     * setter is called.
     */
    private List<Integer> tagPresenceList;
    private String telephone;
    private String title;

    public String getCustodyInformation() {
        return custodyInformation;
    }

    public void setCustodyInformation(String custodyInformation) {
        this.custodyInformation = custodyInformation;
    }

    public String getNameOfHolder() {
        return nameOfHolder;
    }

    public void setNameOfHolder(String nameOfHolder) {
        this.nameOfHolder = nameOfHolder;
    }

    public String getFullDateOfBirth() {
        return fullDateOfBirth;
    }

    public void setFullDateOfBirth(String fullDateOfBirth) {
        this.fullDateOfBirth = fullDateOfBirth;
    }

    public List<String> getOtherNames() {
        return otherNames;
    }

    public void setOtherNames(List<String> otherNames) {
        this.otherNames = otherNames;
    }

    public List<String> getOtherValidTDNumbers() {
        return otherValidTDNumbers;
    }

    public void setOtherValidTDNumbers(List<String> otherValidTDNumbers) {
        this.otherValidTDNumbers = otherValidTDNumbers;
    }

    public List<String> getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(List<String> permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public String getPersonalSummary() {
        return personalSummary;
    }

    public void setPersonalSummary(String personalSummary) {
        this.personalSummary = personalSummary;
    }

    public List<String> getPlaceOfBirth() {
        return placeOfBirth;
    }

    public void setPlaceOfBirth(List<String> placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public byte[] getProofOfCitizenship() {
        return proofOfCitizenship;
    }

    public void setProofOfCitizenship(byte[] proofOfCitizenship) {
        this.proofOfCitizenship = proofOfCitizenship;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public List<Integer> getTagPresenceList() {
        return tagPresenceList;
    }

    public void setTagPresenceList(List<Integer> tagPresenceList) {
        this.tagPresenceList = tagPresenceList;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
