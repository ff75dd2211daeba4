package rentabex.verify.sdk;

import android.graphics.Bitmap;

import rentabex.verify.sdk.mrtd2.passportutils.EDocument;

/**
 * Process-wide holder of the chip data read by the NFC screen: the passport's document and the ID
 * card's photo, for the result screens.
 */
public class LivenessData {
    private static LivenessData instance;

    private EDocument eDocument;
    private Bitmap nfcImage;

    public static synchronized LivenessData getInstance() {
        if (instance == null) {
            instance = new LivenessData();
        }
        return instance;
    }

    public EDocument geteDocument() {
        return eDocument;
    }

    public void seteDocument(EDocument eDocument) {
        this.eDocument = eDocument;
    }

    public Bitmap getNfcImage() {
        return nfcImage;
    }

    public void setNfcImage(Bitmap nfcImage) {
        this.nfcImage = nfcImage;
    }
}
