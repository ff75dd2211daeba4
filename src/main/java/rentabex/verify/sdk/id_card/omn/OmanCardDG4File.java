package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The card's DG4: the holder's full name in Arabic and in English (UTF-16LE text), in that order.
 */
public class OmanCardDG4File {

    public static final Charset charset = StandardCharsets.UTF_16LE;

    public static final int TAG_FULL_NAME_ARABIC = 0xA406;
    public static final int TAG_FULL_NAME_ENGLISH = 0xE407;

    String fullNameArabic;
    String fullNameEnglish;

    public OmanCardDG4File(byte[] val) throws IOException {
        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));
        fullNameArabic = new String(inputStream.getTagValue(TAG_FULL_NAME_ARABIC), charset);
        fullNameEnglish = new String(inputStream.getTagValue(TAG_FULL_NAME_ENGLISH), charset);
    }

    public String getFullNameArabic() {
        return fullNameArabic;
    }

    public String getFullNameEnglish() {
        return fullNameEnglish;
    }
}
