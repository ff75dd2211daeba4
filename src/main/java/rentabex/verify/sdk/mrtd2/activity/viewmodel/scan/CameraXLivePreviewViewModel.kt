/*
 * Reads machine-readable zone (MRZ) data from live camera frames and hands it to the later
 * verification steps. ML Kit text recognition turns each frame bitmap into text. That text is
 * parsed as a passport or as an ID card, depending on the selected document. Results go into
 * cameraXLiveData, ScanDocument and the Utility singleton. processTextFromBitmap is the per-frame
 * entry point and reports back through the isSuccess and closeImageProxy values, while ID card MRZ
 * lines may be gathered over several frames. After capture, handleAnimationCompleted,
 * callFeatureCheck, callResultCallback and openLivenessScreen pass the stored data on to face
 * cropping, feature check, AML upload and liveness validation.
 */
package rentabex.verify.sdk.mrtd2.activity.viewmodel.scan

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.google.mlkit.vision.common.InputImage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern

import kotlin.jvm.JvmField

import rentabex.mv.engine.FaceDetector
import rentabex.verify.sdk.RentabexSDK
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.facematches.FaceDetectionUtil
import rentabex.verify.sdk.mrtd2.CallCompanyScanAPI
import rentabex.verify.sdk.mrtd2.activity.AMLAutoCrop
import rentabex.verify.sdk.mrtd2.helpers.OmanIdCardReaderHelper
import rentabex.verify.sdk.mrtd2.resultcallback.Result
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.utility.FeatureCheckApi
import rentabex.verify.sdk.utility.SharePreferenceUtility

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps scan state for one screen. passportMRZ and name survive across frames once found, ID card
 * progress lives in cameraXLiveData flags, and the camera provider LiveData is created on first
 * request.
 */
class CameraXLivePreviewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One recognizer serves every frame for the ViewModel's lifetime, and onCleared closes it.
     */
    private val textRecognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    private val scanDocument: ScanDocument = ScanDocument.getInstance()
    @JvmField
    val cameraXLiveData: CameraXLiveData = CameraXLiveData()
    private var passportMRZ = ""
    private var name = ""

    // Provider to handle ProcessCameraProvider instance
    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider?>? = null


    /**
     * Any selectedDoc other than the e_passport string (compared case-insensitively) is treated as
     * an ID card, both here and in the parsing methods.
     */
    fun setSelectedDoc(selectedDoc: String, resources: Resources) {
        cameraXLiveData.setSelectedDoc(selectedDoc)
        if (selectedDoc.equals(resources.getString(R.string.e_passport), true)) {
            cameraXLiveData.setStatusText(resources.getString(R.string.scan_passport_top_text))
            cameraXLiveData.setBottomText(resources.getString(R.string.scan_passport_bottom))
        } else {
            cameraXLiveData.setStatusText(resources.getString(R.string.scan_id_top_text))
            cameraXLiveData.setBottomText(resources.getString(R.string.scan_id_bottom))
        }
    }
    // Function to process text from bitmap
    fun processTextFromBitmap(bitmap: Bitmap?) {
        // A null bitmap fails here with a NullPointerException before recognition starts. Rotation
        // 0 means the bitmap must already be upright.
        val image = InputImage.fromBitmap(bitmap!!, 0)
        textRecognizer.process(image)
            .addOnSuccessListener { text: Text ->
                val textBlocks = text.textBlocks
                // readPassportData has to run before readTextFromString, because
                // readAllDetailOfPassport reads the passportMRZ and name that this step may have
                // just filled.
                readPassportData(textBlocks)
                val textData = text.text
                readTextFromString(textData)
            }
            .addOnFailureListener { e: Exception? -> cameraXLiveData.setIsSuccess(false) }
            .addOnCompleteListener {
                try {
                    // The image proxy is released here only when this frame failed. On success it
                    // is left open for the capture step that the parsing code has requested.
                    if (cameraXLiveData.isSuccess.value == false) cameraXLiveData.setCloseImageProxy(true)
                } catch (e: Exception) {
                    // If reading isSuccess throws, the proxy is released anyway, so a frame cannot
                    // stay held.
                    cameraXLiveData.setCloseImageProxy(true)
                }
            }
    }

    private fun readPassportData(blocks: List<Text.TextBlock>) {
        // Runs only for passports. requireNonNull throws if no document was selected, and
        // readTextFromString never sees that exception because this method is called directly from
        // the success listener.
        if (Objects.requireNonNull(cameraXLiveData.selectedDoc.value).equals(getApplication<Application>().getString(R.string.e_passport), ignoreCase = true))
            for (i in blocks.indices) {
                val lines = blocks[i].lines
                for (j in lines.indices) {
                    val elements = lines[j].elements
                    for (k in elements.indices) {
                        // Only elements longer than 30 characters are checked as MRZ candidates.
                        // This also keeps the later substring(21, 27) in readAllDetailOfPassport
                        // in range.
                        if (elements[k].text.length > 30) {
                            try {
                                val countrySubstring = elements[k].text.substring(10, 13)
                                val newCountryCode = countrySubstring.replace("0", "O")
                                var modifiedMRZText = elements[k].text.replace(countrySubstring, newCountryCode)
                                modifiedMRZText = modifiedMRZText.replace("«", "<")
                                val mrpPattern2 = Pattern.compile("([A-Z0-9<]{9})([0-9]{1})([A-Z]{3})([0-9]{6})([0-9]{1})([M|F|X|<]{1})([0-9]{6})([0-9]{1})")
                                // matches() needs the whole text to be 'P' plus one character, 3
                                // letters and 39 more characters, which is 44 characters in total.
                                val mrpPattern1 = Pattern.compile("(P[A-Z0-9<]{1})([A-Z]{3})([A-Z0-9<]{39})")
                                val matcherPassport2 = mrpPattern2.matcher(modifiedMRZText)
                                val matcherPassport1 = mrpPattern1.matcher(modifiedMRZText)
                                if (matcherPassport2.find() && passportMRZ.isEmpty()) {
                                    passportMRZ = elements[k].text
                                    // Utility receives the raw line with each « turned into <,
                                    // while passportMRZ keeps the text exactly as recognised.
                                    Utility.instance.mrzLine2 = passportMRZ.replace("«", "<")
                                }
                                if (matcherPassport1.matches() && name.isEmpty()) {
                                    val latest: String = removeKValueFromString(modifiedMRZText)
                                    Utility.instance.mrzLine1 = latest
                                    // Drops the first 5 characters (type, subtype and country) and
                                    // the final character. For example, "P<ABCDOE<<JOHN<<<" gives
                                    // "DOE<<JOHN<<", which becomes "DOE  JOHN" once '<' turns into
                                    // spaces.
                                    val substring = latest.substring(5, latest.length - 1)
                                    name = substring.replace("<", " ")
                                    Utility.instance.name= name.trim { it <= ' ' }
                                    // Characters 2 to 4 of the cleaned line are the issuing
                                    // country, and character 0 is the document type.
                                    Utility.instance.country = latest.substring(2, 5)
                                    Utility.instance.documentType = latest.substring(0, 1)
                                }
                            } catch (e: Exception) {
                                // A substring that is out of range in one element only skips that
                                // element, and the loop moves on.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
    }
    private fun readTextFromString(text: String) {
        try {
            // Splits the recognised text into lines and drops trailing empty lines. The card back
            // parser tests these lines one by one.
            val textAll = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            //Code for E-Passport
            if (Objects.requireNonNull(cameraXLiveData.selectedDoc.value).equals(
                    getApplication<Application>().getString(R.string.e_passport),
                    ignoreCase = true
                )
            ) readAllDetailOfPassport()
            else { //Code for ID Card
                // isFrontView false means the front has not been accepted yet, so the frame is
                // read as the front. Any other value, including null, reads it as the back.
                if (cameraXLiveData.isFrontView.value == false) readIdCardFrontView(text)
                else readIdCardBackView(textAll)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from either parser, including requireNonNull on missing LiveData
            // values, marks the frame as failed.
            cameraXLiveData.setIsSuccess(false)
        }
    }

    /**
     * Decides only whether the frame shows the front of the card. No fields are read from the
     * front text.
     */
    private fun readIdCardFrontView(original: String) {
        var text = original
        // Spaces are removed before newlines become spaces. A space can therefore remain only
        // where a line break was, so "IDENTITY CARD" matches only when the two words end and start
        // consecutive lines.
        text = text.replace(" ", "").uppercase(Locale.getDefault())
        text = text.replace("\n", " ").uppercase(Locale.getDefault())
        if (text.contains("SULTANATEOFOMAN") && (text.contains("IDENTITY CARD") ||
                    text.contains("RESIDENT CARD"))
        ) {
            // Accepting the front clears any earlier ID number, birth date and expiry and re-arms
            // line flags 1 and 2, so the back is read fresh.
            cameraXLiveData.setIdNo(null)
            cameraXLiveData.setDOB(null)
            cameraXLiveData.setExpiryDate(null)
            cameraXLiveData.setIsFrontView(true)
            cameraXLiveData.setIdLine1(true)
            cameraXLiveData.setIdLine2(true)
            cameraXLiveData.setCaptureAnImage(true)
            cameraXLiveData.setIsSuccess(true)
        } else cameraXLiveData.setIsSuccess(false)
        // The timer flag is turned off after every front attempt, whether it succeeded or not.
        cameraXLiveData.setCTimer(false)
    }

    /**
     * The back of the ID card holds a three-line MRZ. The idLine1/2/3 flags stay true until their
     * line is found, so lines can be gathered across several frames. Each recognised line is
     * stored in Utility, and success requires all three plus a scanned front view. The gender is
     * kept in Utility with line 2, as that line may come in an earlier frame than the others.
     */
    private fun readIdCardBackView(textAll: Array<String>) {
        var gender = Utility.instance.gender
        val mrpPattern1 = Pattern.compile("([A|C|I][A-Z0-9<K]{1})([A-Z]{3})([A-Z0-9<]{9})([0-9]{1})")
        val mrpPattern2 =
            Pattern.compile("([0-9]{6})([0-9]{1})([MFX]{1})([0-9]{6})([0-9]{1})([A-Z]{3})([A-Z0-9<]{11})([A-Z0-9<]{1})")
        val mrpPattern3 = Pattern.compile("([A-Z]+)<([A-Z<]+)")

        //Check Header Available or not
        if (cameraXLiveData.algoHeaderDetect.value == false) {
            val result = java.lang.String.join(" ", *textAll)
            // Once the header is accepted it stays accepted, and MRZ lines are searched in this
            // and later frames.
            if (OmanIdCardReaderHelper.isSimilarEnough(result)) cameraXLiveData.setAlgoHeaderDetect(true)
        }
        if (cameraXLiveData.algoHeaderDetect.value == true && (cameraXLiveData.idLine1.value == true || cameraXLiveData.idLine2.value == true || cameraXLiveData.idLine3.value == true)) {
            for (h in textAll.indices) {
                val originalString = StringBuilder(textAll[h].replace(" ", ""))
                val latest = removeKValueFromString(originalString.toString())
                originalString.setLength(0)
                originalString.insert(0, latest.replace("«", "<"))
                val matcherPassport3 = mrpPattern3.matcher(originalString.toString())
                // The name line is rebuilt from the raw text with "NAME " stripped and spaces
                // turned into '<'. This keeps the separators that the cleaned line loses.
                val nameBuilder = StringBuilder(textAll[h].replace("NAME ",
                    "").replace(" ", "<"))
                if (matcherPassport3.matches() && cameraXLiveData.idLine3.value == true) {
                    Utility.instance.name = originalString.toString().replace("<", " ")
                        .replace("«", " ").trim { it <= ' ' }
                    // Pads with '<' up to 30 characters. For example, "SMITH<<JOHN" (11
                    // characters) gets 19 '<'. A line already longer than 30 gives a negative
                    // count and is left as is.
                    val zeroCount = 30 - nameBuilder.length
                    for (i in 0 until zeroCount) {
                        nameBuilder.append("<")
                    }
                    val mrzLine3 = removeKValueFromString(nameBuilder.toString())
                    Utility.instance.mrzLine3 = mrzLine3.replace("«", "<")
                    cameraXLiveData.setIdLine3(false)
                }
                var stringToParse = originalString.toString()
                val index = stringToParse.indexOf("MN")
                // A '0' just before "MN" is taken as an OCR zero. Every '0' from that point to the
                // end of the line becomes 'O', and the text before it is left unchanged.
                if (index > 1 && stringToParse[index - 1] == '0') {
                    val beforeIndex: String = stringToParse.substring(0, index - 1)
                    var afterIndex: String = stringToParse.substring(index - 1)

                    // Replace "0" with "O"
                    if (afterIndex.startsWith("0")) afterIndex =
                        afterIndex.replace("0", "O")

                    stringToParse =
                        beforeIndex + afterIndex // Concatenate back
                }

                //Check last character
                val lastChar = stringToParse[stringToParse.length - 1]
                if (Character.isLetter(lastChar) && (lastChar == 'O' || lastChar == 'o'
                            )
                ) stringToParse =
                    stringToParse.substring(0, stringToParse.length - 1) + "0"

                //Add "<" on string to reach length 30
                if (stringToParse.length >= 25) stringToParse = addCharactersToReachLength(
                    stringToParse, 30
                )

                //Fix OCR issue and remove "«" from string
                val stringReplaced: String = OmanIdCardReaderHelper.cleanString(stringToParse)
                val matcherCardLine2 = mrpPattern2.matcher(stringReplaced)
                val first15Chars: String
                first15Chars = if (originalString.length > 15) originalString.substring(0, 15)
                else originalString.toString()
                val matcherCardLine1 = mrpPattern1.matcher(first15Chars)

                //Check Line1 is available mrz_1_15
                if (matcherCardLine1.matches() && cameraXLiveData.idLine1.value == true) {
                    val zeroCount = 30 - originalString.length
                    for (i in 0 until zeroCount) {
                        originalString.append("<")
                    }
                    Utility.instance.mrzLine1 = originalString.toString()
                    cameraXLiveData.setIdNo(
                        OmanIdCardReaderHelper.replaceAlfaWithNumber(Objects.requireNonNull(matcherCardLine1.group(3))))
                    val country: String =
                        OmanIdCardReaderHelper.replaceNumberWithAlfa(Objects.requireNonNull(matcherCardLine1.group(2)))
                    Utility.instance.country = country
                    Utility.instance.documentType = matcherCardLine1.group(1)
                    cameraXLiveData.setIdLine1(false)
                }

                //check Line2 is available
                if (stringToParse.length == 30 && matcherCardLine2.matches() && cameraXLiveData.idLine2.value == true) {
                    originalString.setLength(0)
                    originalString.append(OmanIdCardReaderHelper.cleanString(stringToParse))
                    Utility.instance.mrzLine2 = originalString.toString()
                    cameraXLiveData.setDOB(matcherCardLine2.group(1))
                    cameraXLiveData.setExpiryDate(matcherCardLine2.group(4))
                    // A null sex group is stored as an empty string.
                    gender = matcherCardLine2.group(3) ?: ""
                    Utility.instance.gender = gender
                    Utility.instance.nationality = matcherCardLine2.group(6)
                    cameraXLiveData.setIdLine2(false)
                }
                // Stops scanning the remaining lines as soon as all three MRZ lines have been
                // found.
                if (cameraXLiveData.idLine1.value == false && cameraXLiveData.idLine2.value == false && cameraXLiveData.idLine3.value == false) break
            }
        }

        //Check MRZ line is available or not
        if (Utility.instance.mrzLine1 != null && Utility.instance.mrzLine2 != null && Utility.instance.mrzLine3 != null) {
            // Null or true lets the code continue, but the inner check below needs true. A false
            // value instead resets the collected fields and re-arms all three line flags, so the
            // back is gathered again from scratch.
            if (cameraXLiveData.isFrontViewScanned.value != false) {
                //Check  validity of Expiry Date
                if (!cameraXLiveData.expiryDate.value.isNullOrEmpty()) {
                    // requireNonNull throws if the ID number or birth date was never set.
                    // readTextFromString catches that and marks the frame as failed.
                    if (cameraXLiveData.isFrontViewScanned.value == true && Objects.requireNonNull<String>(cameraXLiveData.idNo.value)
                            .isNotEmpty() && Objects.requireNonNull<String>(cameraXLiveData.dob.value).isNotEmpty()
                    ) {
                        val docuemntNo = cameraXLiveData.idNo.value
                        val dateOfBirth = cameraXLiveData.dob.value
                        val expiryDate = cameraXLiveData.expiryDate.value
                        try {
                            if (expiryDate!!.isNotEmpty()) {
                                scanDocument.documentNo = docuemntNo
                                scanDocument.dateOfBirth = dateOfBirth
                                scanDocument.expiryDate = expiryDate
                                Utility.instance.passportNumber = docuemntNo
                                Utility.instance.dateOfBirth = dateOfBirth
                                Utility.instance.expiryDate = expiryDate
                                Utility.instance.gender = gender
                                // These calls end the scan: they stop analysis, report success,
                                // turn on the timer flag and ask for an image capture.
                                cameraXLiveData.setFlag(false)
                                cameraXLiveData.setCloseAnalysisUseCase(true)
                                cameraXLiveData.setIsSuccess(true)
                                cameraXLiveData.setCTimer(true)
                                cameraXLiveData.setCaptureAnImage(true)
                            } else cameraXLiveData.setIsSuccess(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            cameraXLiveData.setIsSuccess(false)
                        }
                    } else cameraXLiveData.setIsSuccess(false)
                } else cameraXLiveData.setIsSuccess(false)
            } else {
                cameraXLiveData.setIdNo(null)
                cameraXLiveData.setDOB(null)
                cameraXLiveData.setExpiryDate(null)
                cameraXLiveData.setIdLine1(true)
                cameraXLiveData.setIdLine2(true)
                cameraXLiveData.setIdLine3(true)
                cameraXLiveData.setIsSuccess(false)
            }
        } else cameraXLiveData.setIsSuccess(false)
    }

    private fun readAllDetailOfPassport() {
        if (passportMRZ.isNotEmpty() && name.isNotEmpty()) {
            var passportNumber = passportMRZ.substring(0, 9)
            var nationality = passportMRZ.substring(10, 13)
            var dateOfBrith = passportMRZ.substring(13, 19)
            var gender = passportMRZ.substring(20, 21)
            // The expiry is stored raw, read back from cameraXLiveData and stored again with
            // letters mapped back to digits.
            cameraXLiveData.setExpiryDate(passportMRZ.substring(21, 27))
            nationality = OmanIdCardReaderHelper.replaceNumberWithAlfa(nationality)
            dateOfBrith = OmanIdCardReaderHelper.replaceAlfaWithNumber(dateOfBrith)
            gender = OmanIdCardReaderHelper.replaceNumberWithAlfa(gender)
            cameraXLiveData.setExpiryDate(
                OmanIdCardReaderHelper.replaceAlfaWithNumber(cameraXLiveData.expiryDate.value.toString()))
            // A letter O in the passport number is read as a zero.
            passportNumber = passportNumber.replace("O", "0")
            if (!(passportNumber.isEmpty() || dateOfBrith.isEmpty() || cameraXLiveData.expiryDate.value!!
                    .isEmpty() || nationality.isEmpty() || gender.isEmpty())
            ) {
                scanDocument.documentNo = passportNumber
                scanDocument.dateOfBirth = dateOfBrith
                scanDocument.expiryDate = cameraXLiveData.expiryDate.value
                Utility.instance.passportNumber = passportNumber
                Utility.instance.dateOfBirth = dateOfBrith
                Utility.instance.expiryDate = cameraXLiveData.expiryDate.value
                Utility.instance.nationality = nationality
                Utility.instance.gender = gender
                // Same finishing sequence as the card back, except that the timer flag is not set.
                cameraXLiveData.setFlag(false)
                cameraXLiveData.setCloseAnalysisUseCase(true)
                cameraXLiveData.setIsSuccess(true)
                cameraXLiveData.setCaptureAnImage(true)
            } else cameraXLiveData.setIsSuccess(false)
        } else cameraXLiveData.setIsSuccess(false)
    }


    /**
     * Removes OCR 'K' noise from MRZ text. The first character is always copied, a 'K' in the last
     * position is never copied, and any other 'K' is dropped only when both of its neighbours are
     * '<'. For example, "AB<K<C" becomes "AB<<C".
     */
    private fun removeKValueFromString(modifiedMRZText: String): String {
        val latest = StringBuilder()
        for (l in modifiedMRZText.indices) {
            if (l != 0) {
                if (modifiedMRZText[l] == 'K') {
                    if (l == modifiedMRZText.length - 1) {
                        if (modifiedMRZText[l] != 'K') latest.append(modifiedMRZText[l])
                    } else {
                        if (modifiedMRZText[l - 1] != '<' && modifiedMRZText[l + 1] != '<') latest.append(
                            modifiedMRZText[l]
                        )
                        else if (modifiedMRZText[l - 1] != '<' || modifiedMRZText[l + 1] != '<') latest.append(
                            modifiedMRZText[l]
                        )
                    }
                } else {
                    latest.append(modifiedMRZText[l])
                }
            } else {
                latest.append(modifiedMRZText[l])
            }
        }
        var stringLatest = latest.toString()
        // Then removes runs of K that stand alone between word boundaries. For example, "AB<KK<C"
        // becomes "AB<<C", because the first pass keeps those two K's.
        stringLatest = stringLatest.replace("\\bK+\\b".toRegex(), "")
        return stringLatest
    }

    //Add "<" on string to reach length 30
    private fun addCharactersToReachLength(input: String, desiredLength: Int): String {
        if (input.length >= desiredLength) {
            // Strings already long enough are returned unchanged, so longer lines are never cut.
            return input // No need to modify the string
        }

        // Determine the last character in the input string
        val lastCharInInput = input[input.length - 1]

        // Check if the last character is a digit (0-9)
        if (Character.isDigit(lastCharInInput)) {
            val additionalChars = desiredLength - input.length

            // Create a StringBuilder to efficiently build the output string
            val stringBuilder = StringBuilder(input)

            for (i in 0 until additionalChars) {
                val charToAdd = '<' // Append '<' character
                stringBuilder.insert(stringBuilder.length - 1, charToAdd)
            }
            return stringBuilder.toString()
        } else { // Last character is not a digit, do not add characters
            return input
        }
    }
    /**
     * Logs and returns the current time as "yyyy-MM-dd HH:mm:ss" in the default locale.
     */
    fun printCurrentTimeInLogs(): String {
        // Create a SimpleDateFormat instance with the desired format
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        // Get the current date and time
        val currentDateAndTime = Date()

        // Format the current date and time as a string
        val formattedDateAndTime = sdf.format(currentDateAndTime)

        // Log the current time
        Log.d(CameraXLivePreviewViewModel::class.java.name, "Current Time: $formattedDateAndTime")
        return formattedDateAndTime
    }


    /**
     * Called after the capture animation. It turns the timer flag back on, copies the selected
     * document into Utility and starts face cropping on the scanned image.
     */
    fun handleAnimationCompleted(activity:Activity) {
        cameraXLiveData.setCTimer(true)
        Utility.instance.selectedDoc = cameraXLiveData.selectedDoc.value
        val scannedImage: ByteArray? = Utility.instance.scannedImage
        val scannedImageSize: Int = Utility.instance.scannedImage?.size ?: 0
        // If the stored image is missing or cannot be decoded, the bitmap is null and no face
        // cropping starts.
        val bitmap: Bitmap? = scannedImage?.let { BitmapFactory.decodeByteArray(it, 0, scannedImageSize) }
        bitmap?.let {
            detectAndCropFace(activity, it, ImageProcessedListener(activity, this))
        }

    }



    // Receives the cropped face image
    interface OnImageProcessedListener {
        /**
         * Called once for each detectAndCropFace call, with either the cropped face or the
         * face_not_found placeholder.
         */
        fun onImageProcessed(croppedBitmap: Bitmap?)
    }
    internal fun callFeatureCheck(activity: Activity) {
        // The custom loader flag is raised before the feature check request, and the result goes
        // to FeatureCheckListener.
        cameraXLiveData.setUpdateCustomLoader(true)
        // call api for feture check
        val featureCheckApi = FeatureCheckApi()
        featureCheckApi.callFeatureCheck(FeatureCheckListener(activity, this))
    }

    /**
     * A model load failure (a non-zero result) is only logged, and cropping still goes ahead with
     * FaceDetectionUtil.
     */
    private fun detectAndCropFace(activity: Activity, bitmap: Bitmap, listener: OnImageProcessedListener?) {
        val placeholder = BitmapFactory.decodeResource(activity.resources, R.drawable.face_not_found)
        val faceDetector = FaceDetector()
        val assetManager = activity.assets

        // Load the model from assets
        val result = faceDetector.loadModel(assetManager)
        if (result != 0) {
            // Handle model loading error
            Log.e("FaceDetector", "Failed to load model")
        }
        val face = FaceDetectionUtil.cropFaceFromIDCard(bitmap)
        if (face != null) {
            listener?.onImageProcessed(face)
        } else {
            listener?.onImageProcessed(placeholder) // Fall back to the placeholder image if no face detected
            Log.d("FaceDetector", "No faces detected")
        }
    }
    /**
     * The AMLAutoCrop listener is set first, so it is in place before the AML and auto-crop calls
     * start.
     */
    internal fun callResultCallback(activity:Activity,latitude: Double, longitude:Double, address:String) {
        AMLAutoCrop.setListner {
            // Turns off the NFC and facial matching preference flags before the result JSON is
            // built.
            SharePreferenceUtility.savePreferenceValue(activity.applicationContext, activity.getString(R.string.sharepreference_nfc), false)
            SharePreferenceUtility.savePreferenceValue(activity.applicationContext, activity.getString(R.string.sharepreference_facila_matching), false)
            val jsonObject: JSONObject? = Result.setResultData(activity,false, false, true)
            val locationObject = JSONObject()
            try {
                // JSONObject.put throws on NaN or infinite doubles. In that case the remaining
                // puts are skipped and no location object is attached.
                locationObject.put(activity.getString(R.string.location_lat), latitude)
                locationObject.put(activity.getString(R.string.location_longi), longitude)
                locationObject.put(activity.getString(R.string.location_name),address)
                jsonObject?.put(activity.getString(R.string.locationjson_title),locationObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            Log.d(CameraXLivePreviewViewModel::class.java.name, "callAMLCrop:camerax $jsonObject")
            jsonObject?.let {
                val api = CallCompanyScanAPI()
                // Uploads the images together with the result JSON for the selected document, and
                // CompanyScanListener receives the outcome.
                api.uploadAllImages(activity,jsonObject,
                    Objects.requireNonNull<String>(cameraXLiveData.selectedDoc.value),
                    1,CompanyScanListener(activity,jsonObject,this))
            } ?: run {
                // Without result JSON, any registered SDK listener is told of the failure and the
                // screen closes.
                if (RentabexSDK.instance.resultListener != null) RentabexSDK.instance.resultListener!!.onFailure()
                activity.finish()
            }
        }
        // Sends the holder details gathered by the parsers from Utility to the AML call.
        AMLAutoCrop.callAML(Utility.instance.name, Utility.instance.dateOfBirth,
            Utility.instance.nationality, Utility.instance.passportNumber,
        Utility.instance.country)
        AMLAutoCrop.callAutoCropAPI(activity)
    }
    internal fun openLivenessScreen(activity:Activity) {
        // Unbinding the camera is requested before liveness validation starts.
        cameraXLiveData.setUnbindCameraProvider(true)
        Utility.instance.selectedDoc = cameraXLiveData.selectedDoc.value
        validateLivenessUser(activity)
    }
    private fun validateLivenessUser(activity:Activity) {
        // The validation key is checked against the main base URL, and LivenessValidationCallback
        // handles the answer.
        val apiInterface = APIClient.getClient("validationKey", OtherConstant.getInstance().mainBaseUrl)
            .create(
                APIInterface::class.java
            )
        val validationCall = apiInterface.validateKey(activity.resources.getString(R.string.liveness_action))
        validationCall.enqueue(LivenessValidationCallback(activity, this))
    }

    /**
     * The provider is fetched once per ViewModel, and later calls return the same LiveData. The
     * value is set on the main executor. If the future fails with ExecutionException, the error is
     * printed, the value stays unset and observers are never notified.
     */
    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider?> {
        if (cameraProviderLiveData == null) {
            cameraProviderLiveData = MutableLiveData()
            val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
                ProcessCameraProvider.getInstance(getApplication())
            cameraProviderFuture.addListener({
                try {
                    cameraProviderLiveData!!.setValue(cameraProviderFuture.get())
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(getApplication()))
        }
        return cameraProviderLiveData!!
    }

    override fun onCleared() {
        textRecognizer.close()
    }

}
