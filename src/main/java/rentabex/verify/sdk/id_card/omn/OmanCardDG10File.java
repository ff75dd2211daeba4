package rentabex.verify.sdk.id_card.omn;

import net.sf.scuba.util.Hex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The card's DG10: the visa's number (hex digits), place of issue in Arabic (UTF-16LE text) and
 * expiry date (hex digits), in that order.
 */
public class OmanCardDG10File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_VISA_NUMBER = 0x2A1A;
    public static final int TAG_VISA_PLACE_OF_ISSUE_ARABIC = 0xAA1B;
    public static final int TAG_VISA_EXPIRY_DATE = 0x4A1C;

    String visaNumber;
    String visaPlaceOfIssueArabic;
    String visaExpiryDate;

    public OmanCardDG10File(byte[] val) throws IOException {
        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));
        visaNumber = Hex.toHexString(inputStream.getTagValue(TAG_VISA_NUMBER));
        visaPlaceOfIssueArabic = new String(inputStream.getTagValue(TAG_VISA_PLACE_OF_ISSUE_ARABIC), charset);
        visaExpiryDate = Hex.toHexString(inputStream.getTagValue(TAG_VISA_EXPIRY_DATE));
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public String getVisaPlaceOfIssueArabic() {
        return visaPlaceOfIssueArabic;
    }

    public String getVisaExpiryDate() {
        return visaExpiryDate;
    }
}
