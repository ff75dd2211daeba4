/*
 * Parses a byte array of tag/length/value records into three text fields, each decoded from
 * UTF-16LE, and exposes them through getters, setters and a lookup by tag number. The constructor
 * asks one OmanCardDataInputStream for each tag in turn. That reader only moves forward, so the
 * records must appear in the data in call order: 0xAB23, then 0xEB24, then 0xAB25. Otherwise a
 * later lookup runs off the end and gets null, which new String rejects with a
 * NullPointerException.
 */
package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class OmanCardDG11File {

    /**
     * UTF-16LE takes two bytes per character, low byte first, so value bytes 0x41 0x00 decode to
     * "A".
     */
    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_COMPANY_NAME_ARABIC = 0xAB23;
    public static final int TAG_COMPANY_NAME_ENGLISH = 0xEB24;
    public static final int TAG_COMPANY_ADDRESS_ARABIC = 0xAB25;

    String companyNameArabic;
    String companyNameEnglish;
    String companyAddressArabic;


    public OmanCardDG11File(byte[] val) throws IOException {

        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));

        companyNameArabic = new String(inputStream.getTagValue(TAG_COMPANY_NAME_ARABIC), charset);
        companyNameEnglish = new String(inputStream.getTagValue(TAG_COMPANY_NAME_ENGLISH), charset);
        companyAddressArabic = new String(inputStream.getTagValue(TAG_COMPANY_ADDRESS_ARABIC), charset);
    }

    /**
     * Returns the field cached for one of the three tag constants, including any value set
     * afterwards through a setter, and null for any other tag.
     */
    public String getTagValue(int tag) {

        switch (tag) {
            case TAG_COMPANY_NAME_ARABIC:
                return companyNameArabic;
            case TAG_COMPANY_NAME_ENGLISH:
                return companyNameEnglish;
            case TAG_COMPANY_ADDRESS_ARABIC:
                return companyAddressArabic;
        }

        return null;
    }

    @Override
    public String toString() {
        // The tag constants are ints, so they print in decimal: 0xAB23 shows as 43811.
        return "OmanCardDG11File{" +
                TAG_COMPANY_NAME_ARABIC + "='" + companyNameArabic + '\'' +
                ", " + TAG_COMPANY_NAME_ENGLISH + "='" + companyNameEnglish + '\'' +
                ", " + TAG_COMPANY_ADDRESS_ARABIC + "='" + companyAddressArabic + '\'' +
                '}';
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

    public String getCompanyAddressArabic() {
        return companyAddressArabic;
    }

    public void setCompanyAddressArabic(String companyAddressArabic) {
        this.companyAddressArabic = companyAddressArabic;
    }
}
