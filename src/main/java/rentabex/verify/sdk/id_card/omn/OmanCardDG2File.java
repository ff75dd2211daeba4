package rentabex.verify.sdk.id_card.omn;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The card's DG2: the holder's photo (tag 0x6205), handed out as Base64 text.
 */
public class OmanCardDG2File {

    public static final int TAG_PHOTO = 0x6205;

    String photo;

    public OmanCardDG2File(byte[] val) throws IOException {
        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));
        photo = Base64.encodeToString(inputStream.getTagValue(TAG_PHOTO), Base64.DEFAULT);
    }

    /**
     * The photo for TAG_PHOTO; any other tag gives null.
     */
    public String getTagValue(int tag) {
        return tag == TAG_PHOTO ? photo : null;
    }
}
