package rentabex.verify.sdk.id_card.omn

import net.sf.scuba.smartcards.CardService
import net.sf.scuba.tlv.TLVInputStream
import org.jmrtd.PassportService

/**
 * The Oman ID card's chip: JMRTD's PassportService (applet selection, BAC and secure messaging),
 * with its data groups read by number.
 */
class OmanCardService(
    service: CardService,
    maxTranceiveLength: Int,
    maxBlockSize: Int,
    isSFIEnabled: Boolean,
    shouldCheckMAC: Boolean
) : PassportService(service, maxTranceiveLength, maxBlockSize, isSFIEnabled, shouldCheckMAC) {

    /** The records of data group dg (file 0x0100 + dg): the value inside the file's tag and length. */
    fun readFile(dg: Int): ByteArray? =
        TLVInputStream(getInputStream((0x0100 + dg).toShort())).run { readTag(); readLength(); readValue() }
}
