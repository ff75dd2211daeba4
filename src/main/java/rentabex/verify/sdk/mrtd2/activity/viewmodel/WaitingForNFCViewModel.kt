/*
 * Drives the NFC step of document verification and holds the screen's state as LiveData. It asks
 * the backend whether NFC may be skipped and how many tries are allowed, then reads the chip in
 * one of two ways: through NFCDocumentTag for passports, or through OmanCardService for ID cards.
 * readPassportNfc builds the access input from the stored document number and dates, copies the
 * returned Passport into eDocument and then sets showResult. readData moves the ID-card session
 * onto Dispatchers.IO and stores each data group in the Utility singleton, reporting progress and
 * errors through mrtdPercentage and showError.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.BitmapFactory
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Base64
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.id_card.jmrtd.AccessKeySpec
import rentabex.verify.sdk.id_card.jmrtd.BACKeySpec
import rentabex.verify.sdk.id_card.omn.OmanCardDG2File
import rentabex.verify.sdk.id_card.omn.OmanCardService
import rentabex.verify.sdk.utils.NFCDocumentTag
import rentabex.verify.sdk.model.Passport
import rentabex.verify.sdk.utils.MRTDTrustStore
import rentabex.verify.sdk.utils.VerificationStatus
import rentabex.verify.sdk.mrtd2.passportutils.AdditionalDGFiles
import rentabex.verify.sdk.model.AdditionalPersonDetails
import rentabex.verify.sdk.mrtd2.passportutils.DateUtil
import rentabex.verify.sdk.mrtd2.passportutils.DocType
import rentabex.verify.sdk.utils.EDocument
import rentabex.verify.sdk.utils.PersonDetails
import rentabex.verify.sdk.mrtd2.resultcallback.callbackclass.DocumentImages
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface

import net.sf.scuba.data.Gender
import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException

import okhttp3.ResponseBody

import org.jmrtd.CardServiceProtocolException
import org.jmrtd.lds.icao.MRZInfo
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * AndroidViewModel is used so that string resources can be read through getApplication() without
 * holding an Activity. Results are not returned to callers: they reach the UI only through the
 * LiveData fields and the shared singletons written below.
 */
class WaitingForNFCViewModel(application: Application) :
    AndroidViewModel(application) {

    private val _selectedDoc = MutableLiveData<String>("")
    private val _passportNumber = MutableLiveData<String>("")
    private val _dateOfBirth = MutableLiveData<String>("")
    private val _dateOfExpiration = MutableLiveData<String>("")
    private val _skipNFC = MutableLiveData<Boolean>(false)
    private val _maxTry = MutableLiveData<Int>(0)
    private val _isInternetAvailable = MutableLiveData<Boolean>(false)
    /**
     * Marked internal rather than private so that code in the same module can write it directly
     * instead of going through setIsApiCalled.
     */
    internal val _isApiCalled = MutableLiveData<Boolean>(false)
    private val _isNfcEnabled = MutableLiveData<Boolean>(false)
    /**
     * Created with no initial value, so its observers receive nothing until something in the
     * module sets it.
     */
    internal val showDialogEvent = MutableLiveData<Boolean>()
    /**
     * Starts as null. Failure paths later write an error string here, and performNfcRead also
     * posts missing-file messages and exception text to it.
     */
    private val _showError = MutableLiveData<String>(null)
    private val _mrtdPercentage = MutableLiveData<Int>(0)
    private val _showResult = MutableLiveData<Boolean>(false)
    /**
     * Filled in field by field by onPassportRead. It is only complete once showResult turns true.
     */
    val eDocument: EDocument = EDocument()
    val tag: String = "WaitingForNFCViewModel1"
    /**
     * Collects the subscription that readPassportNfc gets from NFCDocumentTag.handleTag.
     */
    val disposable = CompositeDisposable()


    /**
     * Clears the global skipNFC flag and seeds the three access fields from the Utility singleton.
     * Because these writes use value, this ViewModel must be created on the main thread.
     */
    init {
        OtherConstant.getInstance().skipNFC = false
        _passportNumber.value = Utility.getInstance().passportNumber
        _dateOfBirth.value = Utility.getInstance().dateOfBirth
        _dateOfExpiration.value = Utility.getInstance().expiryDate
    }

    val selectedDoc: LiveData<String> get() = _selectedDoc
    val passportNumber: LiveData<String> get() = _passportNumber
    val dateOfBirth: LiveData<String> get() = _dateOfBirth
    val dateOfExpiration: LiveData<String> get() = _dateOfExpiration

    val skipNFC: LiveData<Boolean> get() = _skipNFC
    val maxTry: LiveData<Int> get() = _maxTry
    val isInternetAvailable: LiveData<Boolean> get() = _isInternetAvailable
    val isApiCalled: LiveData<Boolean> get() = _isApiCalled
    val isNfcEnabled: LiveData<Boolean> get() = _isNfcEnabled
    val showError: LiveData<String> get() = _showError
    val showResult: LiveData<Boolean> get() = _showResult
    val mrtdPercentage: LiveData<Int> get() = _mrtdPercentage
    /**
     * Has a SupervisorJob, so one failing child does not cancel its siblings. It is a var because
     * cancelNfcRead leaves the scope permanently cancelled, and readIdCardNfcData replaces it
     * before every read.
     */
    private var coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Plain main-thread scope used only by readData to start each ID-card read.
     */
    private val readDataCoroutineScope = CoroutineScope(Dispatchers.Main)


    fun setSelectedDoc(doc: String) {
        _selectedDoc.value = doc
    }

    fun setDateOfBirth(dateOfBirth: String) {
        _dateOfBirth.value = dateOfBirth
    }

    fun setSkipNFC(skipNFC: Boolean) {
        _skipNFC.value = skipNFC
    }

    fun setInternetConnection(isAvailable: Boolean) {
        _isInternetAvailable.value = isAvailable
    }

    fun setIsApiCalled(isApiCalled: Boolean) {
        _isApiCalled.value = isApiCalled
    }


    /*
      *  Check NFC Status
      */
    @SuppressLint("SuspiciousIndentation")
    fun callNFCStatus() {
        Log.d(tag, "callNFCStatus: ")
        // baseURL is read once purely as a guard. If it was never set, the access throws
        // UninitializedPropertyAccessException and no request is made.
        try {
            RentabexSDK.getInstance().baseURL
        } catch (e: UninitializedPropertyAccessException) {
            // The SDK has not been initialised with a base URL yet.
            e.printStackTrace()
            return
        }
        val call = APIClient.getEmployeeTkenClient(
            RentabexSDK.getInstance().baseURL,
            RentabexSDK.getInstance().registerToken
        )
            .create(APIInterface::class.java).callNFCStatus(
                RentabexSDK.getInstance().companyUUID

            )
        // enqueue runs the request asynchronously. On Android, Retrofit delivers the callbacks on
        // the main thread, which is why onResponse can assign LiveData with value.
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>,
                response: Response<ResponseBody?>
            ) {
                try {
                    // Retrofit leaves body() null for unsuccessful responses. In that case this
                    // line throws, the catch below prints the exception, and skipNFC and maxTry
                    // stay unchanged.
                    val jsonResponse = response.body()!!.string()
                    val jsonObject = JSONObject(jsonResponse)
                    // Expects a JSON body like {"data":{"skip_nfc":true,"max_try":3}}, which would
                    // set maxTry to 3 and skipNFC to true. A missing key throws JSONException, and
                    // the catch absorbs it.
                    if (response.isSuccessful) {
                        val data = jsonObject.getJSONObject("data")
                        val skipNFC = data.getBoolean("skip_nfc")
                        val maxTry = data.getInt("max_try")
                        _maxTry.value = maxTry
                        _skipNFC.value = skipNFC
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // On a network failure nothing is updated, so skipNFC keeps false and maxTry keeps 0.
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {}
        })
    }


    /*
   *  Validate User Details
   */

    fun validateUser(activity: Activity) {

        // Calls the same validateKey endpoint as validateLivenessUser, using the NFC action
        // string. ValidateUserCallback receives both the activity and this ViewModel to handle the
        // reply.
        val call = APIClient.getClient(
            "validationKey",
            OtherConstant.getInstance().mainBaseUrl
        )
            .create(APIInterface::class.java).validateKey(
                getApplication<Application>().resources.getString(R.string.nfc_action)
            )
        call.enqueue(ValidateUserCallback(activity, this))


    }

    /**
     * Affects only the scope from the latest readIdCardNfcData call, not readPassportNfc's Rx
     * subscription. A read already inside performNfcRead keeps going on the IO thread, because
     * that function never checks for cancellation.
     */
    fun cancelNfcRead() {
        coroutineScope.cancel()
    }

    @SuppressLint("CheckResult")
    fun readPassportNfc(tagFromIntent: Tag?) {
        val mrtdTrustStore = MRTDTrustStore()
        // Under ICAO 9303, the BAC key is derived only from the document number, date of birth and
        // date of expiry. The other MRZ fields given here do not affect chip access. All three
        // values come from the LiveData seeded in init, and the dates are expected in MRZ form
        // (YYMMDD).
        val mrzInfo = MRZInfo.createTD3MRZInfo(
            "P",
            "ESP",
            "DUMMY",
            "DUMMY",               // secondary identifier
            passportNumber.value,         // passport number
            "ESP",
            dateOfBirth.value,             // date of birth
            Gender.MALE,
            dateOfExpiration.value,             // date of expiry
            "DUMMY"
        )
        val nfcDocumentTag = NFCDocumentTag()

        // tagFromIntent is asserted non-null, so a null Tag throws here before any read starts.
        // All results and errors come back through the callback object below.
        val nfcDisposable = nfcDocumentTag.handleTag(
            getApplication(),
            tagFromIntent!!,
            mrzInfo,
            mrtdTrustStore,
            object : NFCDocumentTag.PassportCallback {
                override fun onProgresUpdate(progress: Int?) {
                    // Forwards the reader's progress unchanged, so it can be null as well.
                    _mrtdPercentage.value = progress
                }


                override fun onPassportReadStart() {}
                override fun onPassportReadFinish() {}
                override fun onPassportRead(passport: Passport?) {
                    var docType: DocType = DocType.OTHER

                    val personDetails = PersonDetails()
                    val additionalPersonDetails = AdditionalPersonDetails()
                    val additionalDGFiles = AdditionalDGFiles()

                    val pDetails = passport!!.personDetails
                    // MRZ names use '<' as filler. For example, "A<B<<" becomes "A B": the
                    // replacement gives spaces, and the trim predicate strips leading and trailing
                    // spaces and control characters.
                    personDetails.name =
                        pDetails!!.secondaryIdentifier!!.replace("<", " ").trim { it <= ' ' }
                    personDetails.surname =
                        pDetails.primaryIdentifier!!.replace("<", " ").trim { it <= ' ' }
                    personDetails.personalNumber = pDetails.optionalData1
                    personDetails.gender = pDetails.gender.toString()
                    personDetails.birthDate = DateUtil.convertFromMrzDate(pDetails.dateOfBirth)
                    personDetails.expiryDate = DateUtil.convertFromMrzDate(pDetails.dateOfExpiry)
                    personDetails.serialNumber = pDetails.documentNumber
                    personDetails.nationality = pDetails.nationality
                    personDetails.issuerAuthority = pDetails.issuingState
                    // True only when the ca verdict is SUCCEEDED. It throws if verificationStatus
                    // is null.
                    personDetails.isDigitalSigVerification = passport.verificationStatus!!.ca == VerificationStatus.Verdict.SUCCEEDED

                    // The check reads the locally built mrzInfo, not the chip's own data.
                    if (mrzInfo.documentCode == "I") {
                        docType = DocType.ID_CARD
                    } else if (mrzInfo.documentCode == "P") {
                        docType = DocType.PASSPORT
                    }

                    personDetails.faceImage = passport.face
                    personDetails.signature = passport.signature

                    // Every optional field is copied only when this group is present. Otherwise
                    // the else branch replaces the cleaned name set above.
                    if (passport.additionalPersonDetails != null) {
                        additionalPersonDetails.custodyInformation = passport
                            .additionalPersonDetails!!.custodyInformation
                        // Removes every occurrence of "null " from the holder name; for example,
                        // "null X" becomes "X". It throws if nameOfHolder is null.
                        additionalPersonDetails.nameOfHolder =
                            passport.additionalPersonDetails!!.nameOfHolder!!.replace(
                                "null ",
                                ""
                            )
                        additionalPersonDetails.fullDateOfBirth =
                            DateUtil.convertFromMrzDateDG12(
                                passport.additionalPersonDetails!!.fullDateOfBirth
                            )

                        additionalPersonDetails.otherNames =
                            passport.additionalPersonDetails!!.otherNames

                        additionalPersonDetails.otherValidTDNumbers =
                            passport.additionalPersonDetails!!.otherValidTDNumbers

                        additionalPersonDetails.permanentAddress =
                            passport.additionalPersonDetails!!.permanentAddress

                        additionalPersonDetails.personalNumber =
                            passport.additionalPersonDetails!!.personalNumber

                        additionalPersonDetails.personalSummary =
                            passport.additionalPersonDetails!!.personalSummary

                        additionalPersonDetails.placeOfBirth =
                            passport.additionalPersonDetails!!.placeOfBirth

                        additionalPersonDetails.profession =
                            passport.additionalPersonDetails!!.profession


                        additionalPersonDetails.proofOfCitizenship =
                            passport.additionalPersonDetails!!.proofOfCitizenship

                        additionalPersonDetails.tag =
                            passport.additionalPersonDetails!!.tag

                        additionalPersonDetails.tagPresenceList =
                            passport.additionalPersonDetails!!.tagPresenceList

                        additionalPersonDetails.telephone =
                            passport.additionalPersonDetails!!.telephone

                        additionalPersonDetails.title =
                            passport.additionalPersonDetails!!.title

                        eDocument.additionalPersonDetails = additionalPersonDetails
                    } else {
                        // Overwrites the cleaned name with the raw primary and secondary
                        // identifiers joined by one space. The '<' fillers are not replaced here.
                        personDetails.name = pDetails.primaryIdentifier +
                                " " + pDetails.secondaryIdentifier
                    }

                    // additionalDGFiles is attached to eDocument only inside the next branch. So
                    // this value reaches eDocument only when additionalDocumentDetails is also
                    // present.
                    if (passport.dg14File != null) {
                        additionalDGFiles.securityInfos =
                            passport.dg14File!!.securityInfos.toString()
                    }

                    if (passport.additionalDocumentDetails != null) {
                        additionalDGFiles.issueingAuthority =
                            passport.additionalDocumentDetails!!.issuingAuthority

                        additionalDGFiles.dateOfIssue = DateUtil.convertFromMrzDateDG12(
                            passport.additionalDocumentDetails!!.dateOfIssue
                        )

                        additionalDGFiles.personalizationDeviceSerialNumber =
                            passport.additionalDocumentDetails!!.personalizationSystemSerialNumber

                        additionalDGFiles.personalizationTime =
                            passport.additionalDocumentDetails!!.dateAndTimeOfPersonalization
                        eDocument.additionalDGFiles = additionalDGFiles
                    }

                    // All eDocument fields are assigned before showResult flips, so an observer
                    // reacting to it reads a filled document.
                    eDocument.rsaPublicKey = passport.rasPublicKey
                    eDocument.ecdsaPublicKey = passport.ecdsaPublicKey
                    eDocument.docType = docType
                    eDocument.personDetails = personDetails

                    _showResult.value = true
                }

                override fun onAccessDeniedException(exception: CardServiceProtocolException) {
                    _showError.value = ""
                }

                override fun onBACDeniedException(exception: CardServiceProtocolException) {
                    _showError.value = ""
                }

                override fun onPACEException(exception: CardServiceProtocolException) {
                    _showError.value = ""
                }

                // A CardServiceException is the only failure that writes its own distinct value,
                // "card". The other four failure callbacks all write the same value, so observers
                // cannot tell them apart.
                override fun onCardException(exception: CardServiceException) {
                    _showError.value = "card"

                }

                override fun onGeneralException(exception: java.lang.Exception?) {
                    _showError.value = ""
                }
            })
        disposable.add(nfcDisposable)


    }

    /**
     * Returns at once, and the read runs in the background. Results arrive only through
     * mrtdPercentage, showResult and showError.
     */
    fun readData(isoDep: IsoDep, bacKey: BACKeySpec) {
        readDataCoroutineScope.launch {
            // This try covers only creating the scope and launching the child. Failures during the
            // card session itself are handled inside performNfcRead.
            try {
                readIdCardNfcData(isoDep, bacKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun readIdCardNfcData(isoDep: IsoDep, bacKey: BACKeySpec) {
        // A fresh scope is needed because a scope cancelled by cancelNfcRead cannot launch
        // anything again.
        coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        coroutineScope.launch {
            // The blocking chip I/O runs on Dispatchers.IO. The code after it resumes on Main, so
            // value can be assigned directly.
            val result = withContext(Dispatchers.IO) {
                performNfcRead(isoDep, bacKey)
            }
            // Handle the result or percentage updates
            result?.let {
                Log.d(tag, "readIdCardNfcData: ${result.percentage}")
                // Only a full read sets showResult. Because this main-thread assignment of 100
                // comes after all the posted progress steps, the final percentage is 100.
                if (result.percentage == 100) {
                    _showResult.value = true
                }
                _mrtdPercentage.value = result.percentage
                result.error?.let {
                    _showError.value = it
                }
            }
        }
    }

    /**
     * percentage runs from 0 to 100, and error is an optional message for showError.
     */
    data class ReadResult(val percentage: Int, val error: String? = null)

    /**
     * Runs the card session synchronously and is called on Dispatchers.IO, so every LiveData
     * update here goes through postValue rather than value. Returns ReadResult(100) when BAC and
     * the reads of DG1, DG2, DG4 and DG6 do not throw, and null when anything outside the inner
     * try blocks throws. The card service, and with it the chip's connection, is closed either way.
     */
    internal fun performNfcRead(isoDep: IsoDep, bacKey: BACKeySpec): ReadResult? {
        Log.d(tag, "performNfcRead: ")
        /**
         * The IsoDep connection is wrapped here and released by the finally block at the end.
         */
        val cardService = CardService.getInstance(isoDep)
        return try {
            // Open order matters: first the raw card service, then OmanCardService, then applet
            // selection, and only then BAC. Data groups can be read only after BAC succeeds.
            cardService.open()
            val service = OmanCardService(cardService, 256, 224, false, false)
            service.open()
            service.sendSelectApplet(false)
            service.doBAC(bacKey as AccessKeySpec)

            // Update MRTD reading percentage and retrieve and decode file data
            _mrtdPercentage.postValue(5)

            val dgFile1 = service.readFile(1)
            // A missing DG1 posts an error but does not stop the read, so null is stored and the
            // later groups are still attempted. DG2, DG4 and DG6 follow the same rule.
            if (dgFile1 == null) {
                _showError.postValue(
                    getApplication<Application>().resources.getString(R.string.error_dg1_is_null)
                )
            }
            Utility.getInstance().dgFile1 = dgFile1
            _mrtdPercentage.postValue(20)

            // Retrieve and store DG2
            val dgFile2 = service.readFile(2)
            if (dgFile2 == null) {
                _showError.postValue(
                    getApplication<Application>().resources.getString(R.string.error_dg2_is_null)
                )
            }
            Utility.getInstance().dgFile2 = dgFile2

            // Gets the face image value from DG2 and Base64-decodes it. BitmapFactory returns null
            // when the bytes do not decode to an image.
            val dgFile2Obj = OmanCardDG2File(Utility.getInstance().dgFile2)
            val result = dgFile2Obj.getTagValue(OmanCardDG2File.TAG_FACE_IMAGE)
            val decodedArray: ByteArray = Base64.decode(result, Base64.DEFAULT)
            LivenessData.getInstance().nfcImage =
                BitmapFactory.decodeByteArray(decodedArray, 0, decodedArray.size)
            // Decodes the same bytes a second time, so the liveness data and the document images
            // each get their own Bitmap.
            DocumentImages.getInstance().nfcPhoto =
                BitmapFactory.decodeByteArray(decodedArray, 0, decodedArray.size)
            _mrtdPercentage.postValue(35)

            // Retrieve and store DG4
            val dgFile4 = service.readFile(4)
            if (dgFile4 == null) {
                _showError.postValue(
                    getApplication<Application>().resources.getString(R.string.error_dg4_is_null)
                )
            }
            Utility.getInstance().dgFile4 = dgFile4
            _mrtdPercentage.postValue(50)

            // Retrieve and store DG6
            val dgFile6 = service.readFile(6)
            if (dgFile6 == null) {
                _showError.postValue(
                    getApplication<Application>().resources.getString(R.string.error_dg6_is_null)
                )
            }
            Utility.getInstance().dgFile6 = dgFile6
            _mrtdPercentage.postValue(65)

            // Retrieve and store DG10
            try {
                val dgFile10 = service.readFile(10)
                if (dgFile10 == null) {
                    _showError.postValue(
                        getApplication<Application>().resources.getString(R.string.error_dg10_is_null)
                    )
                }
                Utility.getInstance().dgFile10 = dgFile10
            } catch (e: Exception) {
                e.printStackTrace()
            }
            _mrtdPercentage.postValue(75)

            // Retrieve and store DG11
            try {
                val dgFile11 = service.readFile(11)
                if (dgFile11 == null) {
                    _showError.postValue(
                        getApplication<Application>().resources.getString(R.string.error_dg11_is_null)
                    )
                }
                Utility.getInstance().dgFile11 = dgFile11
            } catch (e: Exception) {
                e.printStackTrace()
            }
            _mrtdPercentage.postValue(85)

            // Retrieve and store DG13
            try {
                val dgFile13 = service.readFile(13)
                if (dgFile13 == null) {
                    _showError.postValue(
                        getApplication<Application>().resources.getString(R.string.error_dg13_is_null)
                    )
                }
                Utility.getInstance().dgFile13 = dgFile13
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The posted progress steps are 5, 20, 35, 50, 65, 75 and 85. readIdCardNfcData then
            // sets 100 on the main thread.
            ReadResult(100) // All operations completed successfully
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure, set the MutableLiveData with error information
            _showError.postValue("An error occurred: ${e.message}")
            null // Failure case
        } finally {
            // Runs on every path, so the card service and the chip connection are closed whether
            // the read succeeded or failed.
            cardService.close()
        }
    }


    /*
    *  Validate User Details
    */
    fun validateLivenessUser(activity: Activity) {

        // The same request as validateUser, but with the liveness action string.
        // ValidateLivenessUserCallback receives the activity and this ViewModel to handle the
        // reply.
        val call = APIClient.getClient(
            "validationKey",
            OtherConstant.getInstance().mainBaseUrl
        )
            .create(APIInterface::class.java).validateKey(
                getApplication<Application>().resources.getString(R.string.liveness_action)
            )

        call.enqueue(ValidateLivenessUserCallback(activity, this))
    }

}
