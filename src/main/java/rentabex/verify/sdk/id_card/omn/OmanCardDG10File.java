package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.sf.scuba.util.Hex;

/**
 * Holds the visa number, expiry date and place of issue decoded from one DG10 byte block. The tags
 * follow the numbering of the other data groups (2 = number, 4 = date, A = Arabic text, then the
 * group and a running number); the number and date are kept as the hex digits of their bytes.
 */
public class OmanCardDG10File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_VISA_NUMBER = 0x2A16;
    public static final int TAG_VISA_EXPIRY_DATE = 0x4A17;
    public static final int TAG_VISA_PLACE_OF_ISSUE_ARABIC = 0xAA18;

    String visaNumber;
    String visaExpiryDate;
    String visaPlaceOfIssueArabic;

    public OmanCardDG10File(byte[] val) throws IOException {
        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));
        visaNumber = Hex.toHexString(inputStream.getTagValue(TAG_VISA_NUMBER));
        visaExpiryDate = Hex.toHexString(inputStream.getTagValue(TAG_VISA_EXPIRY_DATE));
        visaPlaceOfIssueArabic = new String(inputStream.getTagValue(TAG_VISA_PLACE_OF_ISSUE_ARABIC), charset);
    }

    public String getVisaNumber() {
        return visaNumber;
    }

    public String getVisaExpiryDate() {
        return visaExpiryDate;
    }

    public String getVisaPlaceOfIssueArabic() {
        return visaPlaceOfIssueArabic;
    }
}
