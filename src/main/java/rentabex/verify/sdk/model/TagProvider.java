package rentabex.verify.sdk.model;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * Holds the IsoDep of the chip the NFC screen was last handed, for the read that follows.
 */
public class TagProvider {

    private static IsoDep tag;

    public static IsoDep getTag() {
        return tag;
    }

    public static void setTag(IsoDep isoDep) {
        tag = isoDep;
    }

    /**
     * Closes the held IsoDep, if any, and forgets it.
     */
    public static void closeTag() {
        if (tag != null) {
            try {
                tag.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        tag = null;
    }
}
