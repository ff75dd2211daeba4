package rentabex.verify.sdk.mrtd2.BitiAndroid;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/**
 * Holds the IsoDep of the last tag the NFC screen received, for the ID-card read.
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
     * Closes the held tag's connection, if any; an already lost tag is ignored.
     */
    public static void closeTag() {
        if (tag != null) {
            try {
                tag.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
