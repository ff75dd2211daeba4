/*
 * Turns the OCR text of an Oman ID card into CameraXLiveData flags and values, plus fields in the
 * Utility singleton and ScanDocument. The front method only checks for the card's header words and
 * resets the values the back will fill. The back method may be called once per frame: the
 * idLine1/2/3 flags and the mrzLine fields in Utility persist between calls, so the three MRZ
 * lines can come from different frames. Success is signalled only once all three lines are stored
 * and isFrontViewScanned is true.
 */
package rentabex.verify.sdk.data.repository

import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.OmanIdCardReaderHelper
import rentabex.verify.sdk.viewmodel.CameraXLiveData

/**
 * Reads the Oman ID card's text: the front by its header words, the back by its three-line MRZ,
 * filling CameraXLiveData, ScanDocument and Utility as PassportRepository does for passports.
 */
class IdCardRepository(
    private val cameraXLiveData: CameraXLiveData,
    private val scanDocument: ScanDocument
) {

    fun readIdCardFrontView(original: String) {
        var text = original
        // Spaces are removed before line breaks become spaces, so the only spaces left in the text
        // mark where one OCR line ended.
        text = text.replace(" ", "").uppercase(Locale.getDefault())
        text = text.replace("\n", " ").uppercase(Locale.getDefault())
        // "SULTANATEOFOMAN" matches the header with its spaces removed; the card-type phrase
        // matches only where a line break separated its two words.
        if (text.contains("SULTANATEOFOMAN") && (text.contains("IDENTITY CARD") ||
                    text.contains("RESIDENT CARD"))
        ) {
            cameraXLiveData.setIdNo(null)
            cameraXLiveData.setDOB(null)
            cameraXLiveData.setExpiryDate(null)
            cameraXLiveData.setIsFrontView(true)
            cameraXLiveData.setIdLine1(true)
            cameraXLiveData.setIdLine2(true)
            cameraXLiveData.setCaptureAnImage(true)
            cameraXLiveData.setIsSuccess(true)
        } else cameraXLiveData.setIsSuccess(false)
        // The timer flag is turned off on both outcomes.
        cameraXLiveData.setCTimer(false)
    }

    /**
     * The back of the ID card holds a three-line MRZ. The idLine1/2/3 flags stay true until their
     * line is found, so lines can be gathered across several frames. Each recognised line is
     * stored in Utility, and success requires all three plus a scanned front view. The gender is
     * kept in Utility with line 2, as that line may come in an earlier frame than the others.
     */
    fun readIdCardBackView(textAll: Array<String>) {
        var gender = Utility.instance.gender
        val mrpPattern1 = Pattern.compile("([A|C|I][A-Z0-9<K]{1})([A-Z]{3})([A-Z0-9<]{9})([0-9]{1})")
        val mrpPattern2 =
            Pattern.compile("([0-9]{6})([0-9]{1})([MFX]{1})([0-9]{6})([0-9]{1})([A-Z]{3})([A-Z0-9<]{11})([A-Z0-9<]{1})")
        val mrpPattern3 = Pattern.compile("([A-Z]+)<([A-Z<]+)")

        //Check Header Available or not
        if (cameraXLiveData.algoHeaderDetect.value == false) {
            // The header is looked for in all lines joined, until one frame finds it. A null flag
            // skips both this and the line search.
            val result = java.lang.String.join(" ", *textAll)
            if (OmanIdCardReaderHelper.isSimilarEnough(result)) cameraXLiveData.setAlgoHeaderDetect(true)
        }
        // Lines are searched only while at least one of the three is still missing.
        if (cameraXLiveData.algoHeaderDetect.value == true && (cameraXLiveData.idLine1.value == true || cameraXLiveData.idLine2.value == true || cameraXLiveData.idLine3.value == true)) {
            for (h in textAll.indices) {
                val originalString = StringBuilder(textAll[h].replace(" ", ""))
                // originalString becomes the line without spaces, with the filtering of
                // removeKValueFromString applied, and with '«' turned into '<'.
                val latest = removeKValueFromString(originalString.toString())
                originalString.setLength(0)
                originalString.insert(0, latest.replace("«", "<"))
                val matcherPassport3 = mrpPattern3.matcher(originalString.toString())
                val nameBuilder = StringBuilder(textAll[h].replace("NAME ",
                    "").replace(" ", "<"))
                if (matcherPassport3.matches() && cameraXLiveData.idLine3.value == true) {
                    // For example, "SALIM<<AHMED" gives the name "SALIM  AHMED". The inner double
                    // space stays, because trim only cuts the ends.
                    Utility.instance.name = originalString.toString().replace("<", " ")
                        .replace("«", " ").trim { it <= ' ' }
                    // Pads to 30. From the same example, 12 characters get 18 '<'. A longer line
                    // gets none.
                    val zeroCount = 30 - nameBuilder.length
                    for (i in 0 until zeroCount) {
                        nameBuilder.append("<")
                    }
                    val mrzLine3 = removeKValueFromString(nameBuilder.toString())
                    Utility.instance.mrzLine3 = mrzLine3.replace("«", "<")
                    cameraXLiveData.setIdLine3(false)
                }
                var stringToParse = originalString.toString()
                // When "MN" has a '0' just before it, that '0' and every later '0' in the line
                // become 'O'. The '0' must come at index 1 or later.
                val index = stringToParse.indexOf("MN")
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
                // Only the first 15 characters are tested, the exact length of the line-1 pattern,
                // so any text after them is allowed.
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
                    // The number group gets letters turned into digits, and the country group gets
                    // digits turned into letters, by the helper.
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
                    gender = matcherCardLine2.group(3) ?: ""
                    Utility.instance.gender = gender
                    Utility.instance.nationality = matcherCardLine2.group(6)
                    cameraXLiveData.setIdLine2(false)
                }
                // Stops reading lines of this frame once all three are found.
                if (cameraXLiveData.idLine1.value == false && cameraXLiveData.idLine2.value == false && cameraXLiveData.idLine3.value == false) break
            }
        }

        //Check MRZ line is available or not
        if (Utility.instance.mrzLine1 != null && Utility.instance.mrzLine2 != null && Utility.instance.mrzLine3 != null) {
            // A null flag passes here but fails the true test below, so it fails without resetting
            // the lines. An explicit false resets everything for a new scan.
            if (cameraXLiveData.isFrontViewScanned.value != false) {
                //Check  validity of Expiry Date
                if (!cameraXLiveData.expiryDate.value.isNullOrEmpty()) {
                    // The number and date of birth must be non-empty. The !! requires both to be
                    // set at this point.
                    if (cameraXLiveData.isFrontViewScanned.value == true && cameraXLiveData.idNo.value!!
                            .isNotEmpty() && cameraXLiveData.DOB.value!!.isNotEmpty()
                    ) {
                        val docuemntNo = cameraXLiveData.idNo.value
                        val dateOfBirth = cameraXLiveData.DOB.value
                        val expiryDate = cameraXLiveData.expiryDate.value
                        // Any exception while copying the values counts as a failed frame.
                        try {
                            if (expiryDate!!.isNotEmpty()) {
                                scanDocument.documentNo = docuemntNo
                                scanDocument.dateOfBirth = dateOfBirth
                                scanDocument.expiryDate = expiryDate
                                Utility.instance.passportNumber = docuemntNo
                                Utility.instance.dateOfBirth = dateOfBirth
                                Utility.instance.expiryDate = expiryDate
                                Utility.instance.gender = gender
                                // On success the analysis is closed, the timer runs and an image
                                // is captured.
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
                // The front was not scanned: the values and all three line flags are reset, so the
                // search starts over.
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

    /**
     * Keeps the first character as it is. A later 'K' is dropped when it is the last character or
     * when both of its neighbours are '<'. For example, "AB<K<CD" becomes "AB<<CD" and "ABK"
     * becomes "AB".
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
        // Then removes any run of K standing as a whole word. For example, a leading "K<" loses
        // its K, since '<' is not a word character.
        stringLatest = stringLatest.replace("\\bK+\\b".toRegex(), "")
        return stringLatest
    }

    //Add "<" on string to reach length 30
    private fun addCharactersToReachLength(input: String, desiredLength: Int): String {
        // A string already at the length or longer is returned as it is, so the loop below never
        // sees a negative count.
        if (input.length >= desiredLength) {
            return input // No need to modify the string
        }

        // Determine the last character in the input string
        val lastCharInInput = input[input.length - 1]

        // Check if the last character is a digit (0-9)
        if (Character.isDigit(lastCharInInput)) {
            // For example, a 28-character line ending in a digit gets two '<' inserted before that
            // digit, so the check digit stays last at length 30.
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
}
