/*
 * Reads five fields from tag/length/value records: the identity number and two dates kept as hex
 * text of their raw bytes, and two place-of-issue names decoded as UTF-16LE. Each value comes from
 * one OmanCardDataInputStream that consumes records as it searches, so the constructor's calls
 * follow the order the records must have in the data. Across these classes, tags decoded as text
 * have a high byte starting with A or E, while tags formatted as hex start with 2 or 4.
 */
package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.sf.scuba.util.Hex;

public class OmanCardDG1File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_ID_NUMBER = 0x2100;
    public static final int TAG_ISSUE_DATE = 0x4101;
    public static final int TAG_EXPIRY_DATE = 0x4102;

    public static final int TAG_PLACE_OF_ISSUE_ENGLISH = 0xE104;
    public static final int TAG_PLACE_OF_ISSUE_ARABIC = 0xA103;

    String idNumber;
    String issueDate;
    String expiryDate;
    String placeOfIssueEnglish;
    String placeOfIssueArabic;

    public OmanCardDG1File(byte[] val) throws IOException {

        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));

        idNumber = Hex.toHexString(inputStream.getTagValue(TAG_ID_NUMBER));
        issueDate = Hex.toHexString(inputStream.getTagValue(TAG_ISSUE_DATE));
        expiryDate = Hex.toHexString(inputStream.getTagValue(TAG_EXPIRY_DATE));
        // The Arabic place (0xA103) is read before the English one (0xE104) because the reader
        // cannot go back. With records ordered 03 then 04, reversing these two calls would skip
        // the 0xA103 record while looking for 0xE104, and the 0xA103 lookup would then get null.
        placeOfIssueArabic = new String(inputStream.getTagValue(TAG_PLACE_OF_ISSUE_ARABIC), charset);
        placeOfIssueEnglish = new String(inputStream.getTagValue(TAG_PLACE_OF_ISSUE_ENGLISH), charset);
    }

    /**
     * Returns the stored field for a known tag and null otherwise; values reflect any setter calls
     * made after parsing.
     */
    public String getTagValue(int tag) {

        switch (tag) {
            case TAG_ID_NUMBER:
                return idNumber;
            case TAG_ISSUE_DATE:
                return issueDate;
            case TAG_EXPIRY_DATE:
                return expiryDate;
            case TAG_PLACE_OF_ISSUE_ARABIC:
                return placeOfIssueArabic;
            case TAG_PLACE_OF_ISSUE_ENGLISH:
                return placeOfIssueEnglish;
        }

        return null;
    }

    @Override
    public String toString() {
        return "OmanCardDG1File{" +
                TAG_ID_NUMBER + "='" + idNumber + '\'' +
                ", " + TAG_ISSUE_DATE + "='" +issueDate + '\'' +
                ", " + TAG_EXPIRY_DATE + "='" +expiryDate + '\'' +
                ", " + TAG_PLACE_OF_ISSUE_ENGLISH + "='" +placeOfIssueEnglish + '\'' +
                ", " + TAG_PLACE_OF_ISSUE_ARABIC + "='" +placeOfIssueArabic + '\'' +
                '}';
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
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

    public String getPlaceOfIssueEnglish() {
        return placeOfIssueEnglish;
    }

    public void setPlaceOfIssueEnglish(String placeOfIssueEnglish) {
        this.placeOfIssueEnglish = placeOfIssueEnglish;
    }

    public String getPlaceOfIssueArabic() {
        return placeOfIssueArabic;
    }

    public void setPlaceOfIssueArabic(String placeOfIssueArabic) {
        this.placeOfIssueArabic = placeOfIssueArabic;
    }
}
