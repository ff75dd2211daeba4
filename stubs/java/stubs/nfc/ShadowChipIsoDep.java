/*
 * Routes each APDU of a presented tag's IsoDep to that chip; unconnected, it throws IOException
 * where Android's IsoDep throws IllegalStateException.
 */
package stubs.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import java.io.IOException;
import java.security.GeneralSecurityException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Robolectric shadow: an IsoDep passes each APDU to the stand-in chip (StandInChip) that was presented with its tag. */
@Implements(IsoDep.class)
public class ShadowChipIsoDep extends ShadowIsoDep {
    @RealObject
    private IsoDep realIsoDep;
    private StandInChip chip;

    @Override
    @Implementation
    protected void __constructor__(Tag tag) {
        Shadow.invokeConstructor(IsoDep.class, realIsoDep, ClassParameter.from(Tag.class, tag));
        chip = StandInChip.presented(tag);
    }

    @Override
    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (chip == null) return super.transceive(data);
        if (!isConnected()) throw new IOException("Tag is not connected");
        try {
            return chip.transceive(data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
