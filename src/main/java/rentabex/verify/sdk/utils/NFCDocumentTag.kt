package rentabex.verify.sdk.utils

import android.content.Context
import android.nfc.Tag
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.lds.icao.MRZInfo
import rentabex.verify.sdk.model.Passport

/**
 * Stand-in for the passport chip reader (a device): it reads nothing and reports a general
 * exception, so the NFC screen shows its failure sheet. The chip-reading issue writes the real
 * read (JMRTD) behind the same members.
 */
class NFCDocumentTag {

    fun handleTag(
        context: Context,
        tag: Tag,
        mrzInfo: MRZInfo,
        trustStore: MRTDTrustStore,
        callback: PassportCallback
    ): Disposable {
        callback.onGeneralException(UnsupportedOperationException("Passport chip reading is not available"))
        return Disposables.disposed()
    }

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
