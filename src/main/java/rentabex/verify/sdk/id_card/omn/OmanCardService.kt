package rentabex.verify.sdk.id_card.omn

import net.sf.scuba.smartcards.CardService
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

    /** The bytes of data group dg (file 0x0100 + dg). */
    fun readFile(dg: Int): ByteArray? = getInputStream((0x0100 + dg).toShort()).readBytes()
}
