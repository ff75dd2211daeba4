/*
 * Decodes four sponsor fields from tag/length/value records: the relationship as UTF-16LE text,
 * and the number and both dates as hex strings of their raw bytes. The constructor pulls each tag
 * from a single forward-only OmanCardDataInputStream, so the data must hold them in call order:
 * 0xAD2D, 0x2D2E, 0x4D2F, 0x4D30. A record that is skipped or absent makes that lookup return
 * null. The decoded strings are then served by getTagValue, toString and the getters, and setters
 * can replace them.
 */
package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.sf.scuba.util.Hex;

public class OmanCardDG13File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_SPONSOR_RELATIONSHIP = 0xAD2D;
    public static final int TAG_SPONSOR_NUMBER = 0x2D2E;
    public static final int TAG_SPONSOR_ISSUE_DATE = 0x4D2F;
    public static final int TAG_SPONSOR_EXPIRY_DATE = 0x4D30;

    String sponsorRelationship;
    String sponsorNumber;
    String sponsorIssueDate;
    String sponsorExpiryDate;

    public OmanCardDG13File(byte[] val) throws IOException {

        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));

        // Only this field goes through new String, which throws NullPointerException if the tag
        // lookup returned null.
        sponsorRelationship = new String(inputStream.getTagValue(TAG_SPONSOR_RELATIONSHIP), charset);
        // Hex.toHexString writes two hex digits per byte, so value bytes 0x12 0x34 become "1234";
        // the bytes are not interpreted as a number.
        sponsorNumber = Hex.toHexString(inputStream.getTagValue(TAG_SPONSOR_NUMBER));
        sponsorIssueDate = Hex.toHexString(inputStream.getTagValue(TAG_SPONSOR_ISSUE_DATE));
        sponsorExpiryDate = Hex.toHexString(inputStream.getTagValue(TAG_SPONSOR_EXPIRY_DATE));
    }

    /**
     * Maps each tag constant to its decoded field and returns null for any other int.
     */
    public String getTagValue(int tag) {

        switch (tag) {
            case TAG_SPONSOR_RELATIONSHIP:
                return sponsorRelationship;
            case TAG_SPONSOR_NUMBER:
                return sponsorNumber;
            case TAG_SPONSOR_ISSUE_DATE:
                return sponsorIssueDate;
            case TAG_SPONSOR_EXPIRY_DATE:
                return sponsorExpiryDate;
        }

        return null;
    }

    @Override
    public String toString() {
        return "OmanCardDG13File{" +
                TAG_SPONSOR_RELATIONSHIP + "='" + sponsorRelationship + '\'' +
                ", " + TAG_SPONSOR_NUMBER + "='" + sponsorNumber + '\'' +
                ", " + TAG_SPONSOR_ISSUE_DATE + "='" + sponsorIssueDate + '\'' +
                ", " + TAG_SPONSOR_EXPIRY_DATE + "='" + sponsorExpiryDate + '\'' +
                '}';
    }

    public String getSponsorRelationship() {
        return sponsorRelationship;
    }

    public void setSponsorRelationship(String sponsorRelationship) {
        this.sponsorRelationship = sponsorRelationship;
    }

    public String getSponsorNumber() {
        return sponsorNumber;
    }

    public void setSponsorNumber(String sponsorNumber) {
        this.sponsorNumber = sponsorNumber;
    }

    public String getSponsorIssueDate() {
        return sponsorIssueDate;
    }

    public void setSponsorIssueDate(String sponsorIssueDate) {
        this.sponsorIssueDate = sponsorIssueDate;
    }

    public String getSponsorExpiryDate() {
        return sponsorExpiryDate;
    }

    public void setSponsorExpiryDate(String sponsorExpiryDate) {
        this.sponsorExpiryDate = sponsorExpiryDate;
    }
}
