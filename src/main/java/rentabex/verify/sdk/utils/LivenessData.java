/*
 * Keeps one lazily built shared instance that carries the NFC read's face image, document number
 * and e-document. Callers reach it only through getInstance, and each getter returns whatever its
 * setter last stored, or null before any set.
 */
package rentabex.verify.sdk.utils;

import android.graphics.Bitmap;

/**
 * Process-wide holder of what the NFC step hands on: the chip's face image, the document number and
 * the passport's e-document.
 */
public class LivenessData {

    /**
     * This is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly built instance.
     */
    private static volatile LivenessData instance;

    private Bitmap nfcImage;
    private String passportNumber;
    private EDocument eDocument;

    private LivenessData() {
    }

    public static LivenessData getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LivenessData.class) {
                if (instance == null) {
                    instance = new LivenessData();
                }
            }
        }
        return instance;
    }

    public Bitmap getNfcImage() {
        return nfcImage;
    }

    public void setNfcImage(Bitmap nfcImage) {
        this.nfcImage = nfcImage;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public EDocument getEDocument() {
        return eDocument;
    }

    public void seteDocument(EDocument eDocument) {
        this.eDocument = eDocument;
    }
}
