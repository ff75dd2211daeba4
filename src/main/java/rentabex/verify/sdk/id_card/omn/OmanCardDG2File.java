package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Holds the holder's face image of one DG2 byte block, as the Base64 text the card stores under
 * TAG_FACE_IMAGE.
 */
public class OmanCardDG2File {

    public static final int TAG_FACE_IMAGE = 0x6205;

    String faceImage;

    public OmanCardDG2File(byte[] val) throws IOException {
        OmanCardDataInputStream inputStream = new OmanCardDataInputStream(new ByteArrayInputStream(val));
        faceImage = new String(inputStream.getTagValue(TAG_FACE_IMAGE), StandardCharsets.US_ASCII);
    }

    /**
     * Returns the decoded field for a known tag constant, or null for any other tag.
     */
    public String getTagValue(int tag) {
        return tag == TAG_FACE_IMAGE ? faceImage : null;
    }
}
