/*
 * Wraps a byte stream in a DataInputStream and scans it record by record. The position is shared
 * across calls, so each getTagValue resumes where the previous one stopped, and records passed
 * over are never seen again.
 */
package rentabex.verify.sdk.id_card.omn;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class OmanCardDataInputStream {

    public final DataInputStream dataInputStream;

    public OmanCardDataInputStream(ByteArrayInputStream stream) {
        dataInputStream = new DataInputStream(stream);
    }


    // Walks the 2-byte tag / 2-byte length records until the requested tag is found
    public byte[] getTagValue(int tagId) throws IOException {

        while(true){

            byte[] tag = new byte[2];
            int read = dataInputStream.read(tag);

            if(-1==read){
                return null;
            }

            byte[] tagSize = new byte[2];
            read = dataInputStream.read(tagSize);

            if(-1==read){
                return null;
            }

            // Length is unsigned big-endian, so bytes 0x01 0x00 give 256 and the range is 0 to
            // 65535.
            int size = byteArrayToInt(tagSize, 2);

            byte[] value = new byte[size];
            // readFully consumes the value even for non-matching tags, so the next loop starts at
            // a tag; a value shorter than its declared length throws EOFException.
            dataInputStream.readFully(value);

            if(tagId == byteArrayToInt(tag, 2)){
                return value;
            }
        }
    }

    // Big-endian conversion of the first count bytes; more than 4 bytes gives 0
    public static int byteArrayToInt(byte[] b, int count) {
        int result = 0;

        if(count>4){
            return 0;
        }

        for (int byteIndex = 0; byteIndex < count; byteIndex++) {
            result = (result << 8) | (b[byteIndex] & 0xFF);
        }

        return result;
    }
}
