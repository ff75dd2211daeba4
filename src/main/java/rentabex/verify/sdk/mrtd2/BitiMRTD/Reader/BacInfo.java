/*
 * Holds the three strings a reader needs: a document number, a birth date and an expiry date. Only
 * the number is normalised on set; the dates are stored exactly as given.
 */
package rentabex.verify.sdk.mrtd2.BitiMRTD.Reader;

public class BacInfo {
    private String passportNbr;
    private String dateOfBirth;
    private String dateOfExpiry;

    public void setPassportNbr(String pass_nbr) {
        // Spaces go first so padding counts only real characters; "AB 12345" becomes "AB12345",
        // then "AB12345<<". A null argument throws here.
        pass_nbr = pass_nbr.replace(" ", "");
        // Numbers of nine or more characters are kept unchanged and never truncated.
        while (pass_nbr.length() < 9)
            pass_nbr = pass_nbr.concat("<");
        passportNbr = pass_nbr;
    }

    public String getPassportNbr() {
        return passportNbr;
    }

    public void setDateOfBirth(String date) {
        dateOfBirth = date;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfExpiry(String date) {
        dateOfExpiry = date;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }
}
