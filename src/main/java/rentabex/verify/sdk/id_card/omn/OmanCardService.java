// STAND-IN for the ID card's chip reader (a device: the card's NFC chip). It talks to no chip:
// open, sendSelectApplet and doBAC do nothing and every file reads as absent (null). A later
// issue reads the card for real.
package rentabex.verify.sdk.id_card.omn;

import net.sf.scuba.smartcards.CardService;

import org.jmrtd.AccessKeySpec;

public class OmanCardService {

    public OmanCardService(CardService service, int maxTranceiveLengthForSecureMessaging,
                           int maxBlockSize, boolean isSFIEnabled, boolean shouldCheckMAC) {
    }

    public void open() {
    }

    public void sendSelectApplet(boolean hasPACESucceeded) {
    }

    public void doBAC(AccessKeySpec accessKey) {
    }

    public byte[] readFile(int dataGroup) {
        return null;
    }
}
