/*
 * Reads identity data from an NFC chip and hands the results to the UI through NfcLiveData. The
 * passport path is asynchronous: it builds an MRZ from user-entered values, starts NFCDocumentTag,
 * and fills the shared eDocument from the callback before signalling that the result is ready. The
 * Oman ID path is synchronous: it opens the card, performs BAC, reads several data groups into the
 * Utility singleton and returns a ReadResult, or null on failure. Both paths report progress and
 * errors through NfcLiveData rather than by throwing.
 */
package rentabex.verify.sdk.data.repository

import android.content.Context
import android.graphics.BitmapFactory
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Base64

import io.reactivex.disposables.CompositeDisposable

import rentabex.verify.sdk.model.AdditionalPersonDetails
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.model.Passport
import rentabex.verify.sdk.mrtd2.passportutils.AdditionalDGFiles
import rentabex.verify.sdk.utils.DateUtil
import rentabex.verify.sdk.utils.EDocument
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.MRTDTrustStore
import rentabex.verify.sdk.utils.NFCDocumentTag
import rentabex.verify.sdk.utils.PersonDetails
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.VerificationStatus
import rentabex.verify.sdk.utils.helpers.DocumentImages
import org.jmrtd.BACKeySpec
import rentabex.verify.sdk.id_card.omn.OmanCardDG2File
import rentabex.verify.sdk.id_card.omn.OmanCardService
import rentabex.verify.sdk.viewmodel.NfcLiveData
import rentabex.verify.sdkNew.R

import net.sf.scuba.data.Gender
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException

import org.jmrtd.CardServiceProtocolException
import org.jmrtd.lds.icao.MRZInfo

/**
 * Holds one EDocument and one CompositeDisposable for the life of the instance, so callers read
 * results through fetchEDocument after NfcLiveData reports that a result is ready.
 */
class NfcRepository(
    private val nfcLiveData: NfcLiveData,
    private val context: Context,
) {
    /**
     * Mutated in place by the passport callback and never replaced, so fields that are set only
     * conditionally keep whatever an earlier read left in them.
     */
    private var eDocument = EDocument()
    /**
     * Collects the subscription returned by handleTag so that the owner can dispose it through
     * fetchDisposable.
     */
    private var disposable = CompositeDisposable()


    /**
     * Returns at once; results arrive later through the callback. A null tag throws a
     * NullPointerException here, before any error is posted to the live data.
     */
    fun readPassportNfc(tagFromIntent: Tag?){

        val trustStore = MRTDTrustStore()
        // Only the document number, birth date and expiry come from the live data; these three are
        // what ICAO BAC derives its access key from, and the other MRZ fields are fixed.
        val mrzInfo = MRZInfo.createTD3MRZInfo(
            "P",
            "ESP",
            "DUMMY",
            "DUMMY",
            nfcLiveData.passportNumber.value,
            "ESP",
            nfcLiveData.dateOfBirth.value,
            Gender.MALE,
            nfcLiveData.dateOfExpiration.value,
            "DUMMY"
        )
        val subscribe = NFCDocumentTag().handleTag(
            context,
            tagFromIntent!!,
            mrzInfo!!,
            trustStore,
            object : NFCDocumentTag.PassportCallback {
                // Forwards the reader's progress unchanged; a null progress value throws.
                override fun onProgresUpdate(progress: Int?) {
                    nfcLiveData.setMrtPercentage(progress!!)
                }

                override fun onPassportReadStart() {
                }

                override fun onPassportReadFinish() {
                }

                override fun onPassportRead(
                    passport: Passport?
                ) {
                    val passport = passport!!
                    var docType: DocumentType = DocumentType.OTHER
                    val personDetails = PersonDetails()
                    val additionalPersonDetails = AdditionalPersonDetails()
                    val additionalDGFiles = AdditionalDGFiles()
                    // MRZ names use "<" as a filler, so replacing it with spaces and trimming
                    // turns "ANNA<MARIA<<" into "ANNA MARIA".
                    personDetails.name = passport.personDetails!!.secondaryIdentifier!!.replace("<", " ").trim()
                    personDetails.surname = passport.personDetails!!.primaryIdentifier!!.replace("<", " ").trim()
                    personDetails.personalNumber = passport.personDetails!!.optionalData1
                    personDetails.gender = passport.personDetails!!.gender.toString()
                    personDetails.birthDate = DateUtil.convertFromMrzDate(passport.personDetails!!.dateOfBirth)
                    personDetails.expiryDate = DateUtil.convertFromMrzDate(passport.personDetails!!.dateOfExpiry)
                    personDetails.serialNumber = passport.personDetails!!.documentNumber
                    personDetails.nationality = passport.personDetails!!.nationality
                    personDetails.issuerAuthority = passport.personDetails!!.issuingState
                    // True only when the ca verdict is exactly SUCCEEDED; every other verdict
                    // yields false.
                    personDetails.isDigitalSigVerification = passport.verificationStatus!!.ca === VerificationStatus.Verdict.SUCCEEDED
                    // The type follows the document code of the MRZ built above, which is "P", so
                    // the Passport branch is taken; any other code would leave OTHER.
                    if ("I" == mrzInfo.documentCode) {
                        docType = DocumentType.OMAN_ID
                    } else if ("P" == mrzInfo.documentCode) {
                        docType = DocumentType.Passport
                    }
                    personDetails.faceImage = passport.face
                    personDetails.signature = passport.signature
                    if (passport.additionalPersonDetails != null) {
                        additionalPersonDetails.custodyInformation = passport.additionalPersonDetails!!.custodyInformation
                        // Strips every literal "null " substring, so "null SMITH" becomes "SMITH";
                        // a null nameOfHolder throws.
                        additionalPersonDetails.nameOfHolder = passport.additionalPersonDetails!!.nameOfHolder!!.replace("null ", "")
                        additionalPersonDetails.fullDateOfBirth = DateUtil.convertFromMrzDateDG12(passport.additionalPersonDetails!!.fullDateOfBirth)
                        additionalPersonDetails.otherNames = passport.additionalPersonDetails!!.otherNames
                        additionalPersonDetails.otherValidTDNumbers = passport.additionalPersonDetails!!.otherValidTDNumbers
                        additionalPersonDetails.permanentAddress = passport.additionalPersonDetails!!.permanentAddress
                        additionalPersonDetails.personalNumber = passport.additionalPersonDetails!!.personalNumber
                        additionalPersonDetails.personalSummary = passport.additionalPersonDetails!!.personalSummary
                        additionalPersonDetails.placeOfBirth = passport.additionalPersonDetails!!.placeOfBirth
                        additionalPersonDetails.profession = passport.additionalPersonDetails!!.profession
                        additionalPersonDetails.proofOfCitizenship = passport.additionalPersonDetails!!.proofOfCitizenship
                        additionalPersonDetails.tag = passport.additionalPersonDetails!!.tag
                        additionalPersonDetails.tagPresenceList = passport.additionalPersonDetails!!.tagPresenceList
                        additionalPersonDetails.telephone = passport.additionalPersonDetails!!.telephone
                        additionalPersonDetails.title = passport.additionalPersonDetails!!.title
                        eDocument.additionalPersonDetails = additionalPersonDetails
                    } else {
                        // Without additional details, the name is overwritten with surname and
                        // given names joined by a space, without removing the "<" fillers.
                        personDetails.name = passport.personDetails!!.primaryIdentifier + " " + passport.personDetails!!.secondaryIdentifier
                    }
                    if (passport.dg14File != null) {
                        // Stores only the text form of the security infos, not the objects
                        // themselves.
                        additionalDGFiles.securityInfos = passport.dg14File!!.securityInfos.toString()
                    }
                    if (passport.additionalDocumentDetails != null) {
                        additionalDGFiles.issueingAuthority = passport.additionalDocumentDetails!!.issuingAuthority
                        // Issue dates use the DG12 date converter, not the MRZ one used for birth
                        // and expiry.
                        additionalDGFiles.dateOfIssue = DateUtil.convertFromMrzDateDG12(passport.additionalDocumentDetails!!.dateOfIssue)
                        additionalDGFiles.personalizationDeviceSerialNumber = passport.additionalDocumentDetails!!.personalizationSystemSerialNumber
                        additionalDGFiles.personalizationTime = passport.additionalDocumentDetails!!.dateAndTimeOfPersonalization
                        eDocument.additionalDGFiles = additionalDGFiles
                    }
                    // Both keys are copied as given, so null passes through.
                    eDocument.rsaPublicKey = passport.rasPublicKey
                    eDocument.ecdsaPublicKey = passport.ecdsaPublicKey
                    eDocument.docType = docType
                    eDocument.personDetails = personDetails
                    // Posted last so that observers which then call fetchEDocument see a fully
                    // populated document.
                    nfcLiveData.setShowResult(true)
                }

                // Access, BAC, PACE and general failures all post an empty error string; only card
                // exceptions post "card", which is the only case observers can tell apart.
                override fun onAccessDeniedException(exception: CardServiceProtocolException) {
                    nfcLiveData.setShowError("")
                }

                override fun onBACDeniedException(exception: CardServiceProtocolException) {
                    nfcLiveData.setShowError("")
                }

                override fun onPACEException(exception: CardServiceProtocolException) {
                    nfcLiveData.setShowError("")
                }

                override fun onCardException(exception: CardServiceException) {
                    nfcLiveData.setShowError("card")
                }

                override fun onGeneralException(exception: java.lang.Exception?) {
                    nfcLiveData.setShowError("")
                }
            }
        )
        disposable.add(subscribe)
    }



    /**
     * Does blocking card I/O on the calling thread, in a fixed order: open the card service,
     * select the applet, run BAC, then read the data groups.
     */
    fun readOmanIdNFC(
        isoDep: IsoDep,
        bacKey: BACKeySpec
    ): ReadResult? {
        return try {
            val cardService = CardService.getInstance(isoDep)
            cardService.open()
            val service = OmanCardService(cardService, 256, 224, false, false)
            service.open()
            service.sendSelectApplet(false)
            // BAC must succeed before any readFile; if it fails, the exception skips every read
            // and goes to the outer catch.
            service.doBAC(bacKey)
            // read DG1 file
            this.nfcLiveData.setMrtPercentage(5)
            val dg1File = service.readFile(1)
            // A null file posts an error but reading continues, and null is still stored in
            // Utility.
            if (dg1File == null) {
                this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg1_is_null))
            }
            Utility.getInstance().dgFile1 = dg1File
            // read DG2 file
            this.nfcLiveData.setMrtPercentage(20)
            val dg2File = service.readFile(2)
            if (dg2File == null) {
                this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg2_is_null))
            }
            Utility.getInstance().dgFile2 = dg2File
            // Parses the DG2 stored just above. If that DG2 is null or lacks the face tag, the
            // parse or decode throws into the outer catch.
            val dg2Parser = OmanCardDG2File(Utility.getInstance().dgFile2)
            // The face tag holds Base64 text; it is decoded once, then turned into two separate
            // bitmaps for LivenessData and DocumentImages.
            val baImageCaptured = Base64.decode(dg2Parser.getTagValue(OmanCardDG2File.TAG_FACE_IMAGE), Base64.DEFAULT)
            LivenessData.getInstance().nfcImage =
                BitmapFactory.decodeByteArray(baImageCaptured, 0, baImageCaptured.size)
            DocumentImages.getInstance().nfcPhoto =
                BitmapFactory.decodeByteArray(
                    baImageCaptured,
                    0,
                    baImageCaptured.size
                )
            // read DG4 file
            this.nfcLiveData.setMrtPercentage(35)
            val dg4File = service.readFile(4)
            if (dg4File == null) {
                this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg4_is_null))
            }
            Utility.getInstance().dgFile4 = dg4File
            // read DG6 file
            this.nfcLiveData.setMrtPercentage(50)
            val dg6File = service.readFile(6)
            if (dg6File == null) {
                this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg6_is_null))
            }
            Utility.getInstance().dgFile6 = dg6File

            // read DG10 file
            this.nfcLiveData.setMrtPercentage(65)
            // DG10, DG11 and DG13 each have their own try, so a failure there is only printed and
            // the remaining reads go on, whereas DG1 to DG6 failures end the whole read.
            try {
                val dg10File = service.readFile(10)
                if (dg10File == null) {
                    this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg10_is_null))
                }
                Utility.getInstance().dgFile10 = dg10File
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //read DG11 file
            this.nfcLiveData.setMrtPercentage(75)
            try {
                val dg11File = service.readFile(11)
                if (dg11File == null) {
                    this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg11_is_null))
                }
                Utility.getInstance().dgFile11 = dg11File
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //read DG13 file
            this.nfcLiveData.setMrtPercentage(85)
            try {
                val dg13File = service.readFile(13)
                if (dg13File == null) {
                    this.nfcLiveData.setShowError(context.resources.getString(R.string.error_dg13_is_null))
                }
                Utility.getInstance().dgFile13 = dg13File
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Success always reports 100, with error left at its default null.
            ReadResult(100)

        } catch (e: Exception) {
            // Any exception from the steps above posts its message and returns null, so callers
            // detect failure by the null result.
            e.printStackTrace()
            this.nfcLiveData.setShowError("An error occurred: ${e.message}")
            null
        }
    }

    /**
     * Returns the shared instance itself, so later reads change what an earlier caller holds.
     */
    fun fetchEDocument(): EDocument {
        return eDocument
    }

    fun fetchDisposable(): CompositeDisposable {
        return disposable
    }


    /**
     * error defaults to null, and the Oman ID read never sets it; failures are signalled by a null
     * result instead.
     */
    data class ReadResult(
        val percentage: Int,
        val error: String? = null   // Optional error message
    )
}
