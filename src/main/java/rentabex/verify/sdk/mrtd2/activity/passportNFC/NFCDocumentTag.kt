// STAND-IN for the passport chip reader (a device: the NFC chip behind the tag). It reads nothing:
// handleTag hands back an already disposed read and calls no callback. A later issue reads the chip
// for real.
package rentabex.verify.sdk.mrtd2.activity.passportNFC

import android.content.Context
import android.nfc.Tag
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.lds.icao.MRZInfo
import rentabex.verify.sdk.mrtd2.activity.passportNFC.data.Passport
import rentabex.verify.sdk.mrtd2.activity.passportNFC.jmrtd.MRTDTrustStore

class NFCDocumentTag {

    fun handleTag(
        context: Context,
        tag: Tag,
        mrzInfo: MRZInfo,
        mrtdTrustStore: MRTDTrustStore,
        passportCallback: PassportCallback
    ): Disposable = Disposables.disposed()

    interface PassportCallback {
        fun onProgresUpdate(progress: Int?)
        fun onPassportReadStart()
        fun onPassportReadFinish()
        fun onPassportRead(passport: Passport?)
        fun onAccessDeniedException(exception: CardServiceProtocolException)
        fun onBACDeniedException(exception: CardServiceProtocolException)
        fun onPACEException(exception: CardServiceProtocolException)
        fun onCardException(exception: CardServiceException)
        fun onGeneralException(exception: Exception?)
    }
}
