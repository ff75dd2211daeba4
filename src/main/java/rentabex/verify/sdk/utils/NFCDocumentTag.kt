/*
 * Turns one NFC tag into a Passport while a PassportCallback follows the read: handleTag runs read
 * on the IO scheduler and delivers its events on the main thread. read pushes progress integers
 * through a lambda into the same stream that later carries the Passport, and the subscriber tells
 * the two apart by type. Failures travel as the stream's error and are sorted by exception type. A
 * BAC refusal is wrapped in a private class so it reaches its own callback rather than the
 * access-denied one. PACEException, which onPACEException takes as a CardServiceProtocolException,
 * must be tested before that wider type.
 */
package rentabex.verify.sdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Base64
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.DataInputStream
import java.io.InputStream
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import org.jmrtd.BACKey
import org.jmrtd.CardServiceProtocolException
import org.jmrtd.PACEException
import org.jmrtd.PassportService
import org.jmrtd.lds.LDSFileUtil
import org.jmrtd.lds.SecurityInfo
import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG12File
import org.jmrtd.lds.icao.DG14File
import org.jmrtd.lds.icao.DG15File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.DG2File
import org.jmrtd.lds.icao.DG7File
import org.jmrtd.lds.icao.MRZInfo
import rentabex.verify.sdk.model.Passport

/**
 * Reads a passport's chip with JMRTD: opens the IsoDep card service, selects the applet, does BAC
 * with the MRZ's document number, date of birth and date of expiry, reads the data groups that
 * EF.COM lists among DG1, DG2, DG7, DG11, DG12, DG14 and DG15, and runs chip authentication when
 * DG14 offers it.
 */
class NFCDocumentTag {

    /**
     * Reads on RxJava's IO scheduler; the callback hears the start, the progress, the passport or
     * the exception, and the finish, on the main thread. Disposing the result stops the read.
     */
    fun handleTag(
        context: Context,
        tag: Tag,
        mrzInfo: MRZInfo,
        trustStore: MRTDTrustStore,
        callback: PassportCallback
    ): Disposable = Observable.create<Any> { emitter ->
        try {
            // The progress values go out as onNext before the Passport does, so the subscriber
            // sees 10, then one step per data group, then the Passport.
            emitter.onNext(read(tag, mrzInfo) { emitter.onNext(it) })
            emitter.onComplete()
        } catch (e: Exception) {
            // tryOnError is used rather than onError: if the subscriber has already disposed, the
            // exception is dropped instead of going to RxJava's global error handler.
            emitter.tryOnError(e)
        }
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { callback.onPassportReadStart() }
        .doFinally { callback.onPassportReadFinish() }
        .subscribe({ if (it is Passport) callback.onPassportRead(it) else callback.onProgresUpdate(it as Int) }) { e ->
            when (e) {
                is BACRefused -> callback.onBACDeniedException(e.refusal)
                is PACEException -> callback.onPACEException(e)
                is CardServiceProtocolException -> callback.onAccessDeniedException(e)
                is CardServiceException -> callback.onCardException(e)
                else -> callback.onGeneralException(e as? Exception ?: Exception(e))
            }
        }

    private fun read(tag: Tag, mrzInfo: MRZInfo, progress: (Int) -> Unit): Passport {
        val cardService = CardService.getInstance(IsoDep.get(tag))
        cardService.open()
        val service = PassportService(
            cardService, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH,
            PassportService.DEFAULT_MAX_BLOCKSIZE, false, false
        )
        service.open()
        // The applet is selected before BAC and before every file read; false tells JMRTD that no
        // PACE ran before it.
        service.sendSelectApplet(false)
        try {
            // A protocol failure here is rewrapped as BACRefused, so the subscriber can tell a
            // rejected MRZ key from a protocol failure later in the read.
            service.doBAC(BACKey(mrzInfo.documentNumber, mrzInfo.dateOfBirth, mrzInfo.dateOfExpiry))
        } catch (e: CardServiceProtocolException) {
            throw BACRefused(e)
        }
        // 10 marks BAC as done; the remaining 90 are spread over the data groups.
        progress(10)
        // EF.COM's tag list is mapped to data-group numbers so the fixed list below can be
        // filtered by what the chip holds.
        val listed = COMFile(service.getInputStream(PassportService.EF_COM)).tagList
            .map { LDSFileUtil.lookupDataGroupNumberByTag(it) }
        // The list's order decides the read order, DG1 first and DG15 last. A group the chip lacks
        // is skipped, and a group EF.COM names but this list omits is never read.
        val groups = listOf(1, 2, 7, 11, 12, 14, 15).filter { it in listed }
        // ca starts null and stays null unless DG14 yields a chip-authentication key.
        val passport = Passport().apply { verificationStatus = VerificationStatus() }
        groups.forEachIndexed { i, dg ->
            val fid = LDSFileUtil.lookupFIDByDataGroupNumber(dg)
            // getLDSFile picks the file class from the FID, so the when matches on its runtime
            // type. A DG15 key that is neither RSA nor EC sets nothing.
            when (val file = LDSFileUtil.getLDSFile(fid, service.getInputStream(fid))) {
                is DG1File -> passport.personDetails = file.mrzInfo
                is DG2File -> passport.face = file.faceInfos.flatMap { it.faceImageInfos }.firstOrNull()
                    ?.let { bitmap(it.imageInputStream, it.imageLength) }
                is DG7File -> passport.signature = file.images.firstOrNull()
                    ?.let { bitmap(it.imageInputStream, it.imageLength) }
                is DG11File -> passport.additionalPersonDetails = file
                is DG12File -> passport.additionalDocumentDetails = file
                is DG14File -> passport.dg14File = file
                is DG15File -> when (val key = file.publicKey) {
                    is RSAPublicKey -> passport.rasPublicKey = Base64.encodeToString(key.encoded, Base64.NO_WRAP)
                    is ECPublicKey -> passport.ecdsaPublicKey = Base64.encodeToString(key.encoded, Base64.NO_WRAP)
                }
            }
            // Multiplying before dividing keeps the steps even: with 4 groups, progress runs
            // 10+90*1/4=32, then 55, 77 and 100, so the last group always lands on 100. An empty
            // list skips the loop, so nothing divides by zero.
            progress(10 + 90 * (i + 1) / groups.size)
        }
        // Only the first chip-authentication key is tried. Its protocol OID comes from the
        // ChipAuthenticationInfo with the same keyId; without one, the key's type picks the ECDH
        // or DH 3DES default.
        passport.dg14File?.chipAuthenticationPublicKeyInfos?.firstOrNull()?.let { key ->
            val oid = passport.dg14File!!.chipAuthenticationInfos.firstOrNull { it.keyId == key.keyId }?.objectIdentifier
                ?: if (key.subjectPublicKey is ECPublicKey) SecurityInfo.ID_CA_ECDH_3DES_CBC_CBC else SecurityInfo.ID_CA_DH_3DES_CBC_CBC
            // A card error during chip authentication is recorded as FAILED instead of ending the
            // read, so the Passport is still returned.
            passport.verificationStatus!!.ca = try {
                service.doEACCA(key.keyId, oid, key.objectIdentifier, key.subjectPublicKey)
                VerificationStatus.Verdict.SUCCEEDED
            } catch (e: CardServiceException) {
                VerificationStatus.Verdict.FAILED
            }
        }
        return passport
    }

    /**
     * readFully waits for exactly length bytes and throws if the stream ends sooner.
     * decodeByteArray returns null for bytes it can't decode.
     */
    private fun bitmap(stream: InputStream, length: Int): Bitmap? =
        ByteArray(length).also { DataInputStream(stream).readFully(it) }
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** BAC refused: the chip doesn't take the MRZ's key. */
    private class BACRefused(val refusal: CardServiceProtocolException) : Exception(refusal)

    /**
     * Every call arrives on the main thread. Start comes on subscribe, and finish comes after
     * success, error or dispose.
     */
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
