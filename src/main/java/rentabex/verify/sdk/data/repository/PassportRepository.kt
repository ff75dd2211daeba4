package rentabex.verify.sdk.data.repository

import android.content.Context

import com.google.mlkit.vision.text.Text

import java.util.Objects
import java.util.regex.Pattern

import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.OmanIdCardReaderHelper
import rentabex.verify.sdk.viewmodel.CameraXLiveData
import rentabex.verify.sdkNew.R

class PassportRepository(
    private val cameraXLiveData: CameraXLiveData, private val scanDocument: ScanDocument,
    private val context: Context
)
{
    /**
     * An empty value means "not found yet", so for the life of this instance only the first
     * matching line is kept.
     */
    private var name: String = ""
    private var passportMRZ: String = ""

    fun readPassportData(blocks: List<Text.TextBlock>) {
        // Objects.requireNonNull throws if no document is selected, and scanning runs only when
        // the selection equals the e_passport string, ignoring case.
        if (Objects.requireNonNull(cameraXLiveData.selectedDoc.value)
                .equals(context.getString(R.string.e_passport), ignoreCase = true)
        ) {
            for (block in blocks) {
                for (line in block.lines) {
                    for (element in line.elements) {
                        // TD3 lines are 44 characters long, so shorter elements are skipped, and
                        // every element that passes is long enough for substring(10, 13).
                        if (element.text.length > 30) {

                            try {

                                val countrySubstring =
                                    element.text.substring(10, 13)
                                val newCountryCode =
                                    countrySubstring.replace("0", "O")
                                var modifiedMRZText =
                                    element.text.replaceRange(
                                        10, 13,
                                        newCountryCode
                                    )
                                // OCR can read runs of the '<' filler as '«'.
                                modifiedMRZText = modifiedMRZText.replace("«", "<")
                                // The groups are a 9-character document number, a check digit, a
                                // 3-letter nationality, a 6-digit birth date, a check digit, the
                                // sex, a 6-digit expiry date and a check digit.
                                val patternPassportTD3Line2 = Pattern.compile("([A-Z0-9<]{9})([0-9]{1})([A-Z]{3})([0-9]{6})([0-9]{1})([M|F|X|<]{1})([0-9]{6})([0-9]{1})")
                                val patternPassportTD3Line1 = Pattern.compile("(P[A-Z0-9<]{1})([A-Z]{3})([A-Z0-9<]{39})")
                                val matcherPassportTD3Line2 = patternPassportTD3Line2.matcher(modifiedMRZText)
                                val matcherPassportTD3Line1 = patternPassportTD3Line1.matcher(modifiedMRZText)


                                // find() accepts a match anywhere in the text, yet the raw element
                                // text is stored rather than the cleaned copy. This is why
                                // readAllDetailOfPassport converts its slices again.
                                if (matcherPassportTD3Line2.find()) {
                                    if (passportMRZ.isEmpty()) {
                                        passportMRZ = element.text
                                        Utility.getInstance().mrzLine2 = passportMRZ.replace("«", "<")
                                    }
                                }

                                // matches() needs the whole cleaned element to be exactly 2 + 3 +
                                // 39 = 44 characters.
                                if (matcherPassportTD3Line1.matches()) {

                                    if (name.isEmpty()) {
                                        val line1Ttl: String = removeKValueFromString(modifiedMRZText)
                                        Utility.getInstance().mrzLine1 = line1Ttl

                                        // This drops indexes 0 to 4 (type, subtype, country) and
                                        // the last character. For example, "P<OMNABC<<DEF<<<"
                                        // gives "ABC<<DEF<<", which becomes "ABC  DEF" after the
                                        // replace and trim.
                                        name = line1Ttl.substring(
                                            5,
                                            line1Ttl.length - 1
                                        )

                                        name = name.replace("<", " ")
                                        Utility.getInstance().name = name.trim { it <= ' ' }
                                        Utility.getInstance().country =
                                            line1Ttl.substring(2, 5)
                                        Utility.getInstance().documentType =
                                            line1Ttl.substring(0, 1)
                                    }
                                }

                            } catch (e: Exception) {
                                // A failure in one element is only logged, and scanning continues
                                // with the next element.
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    fun readAllDetailOfPassport() {
        var documentNumber: String
        var nationality: String
        var dateOfBirthDay: String
        var gender: String
        if (passportMRZ.isNotEmpty() && name.isNotEmpty()) {
            documentNumber = passportMRZ.substring(0, 9)
            nationality = passportMRZ.substring(10, 13)
            dateOfBirthDay = passportMRZ.substring(13, 19)
            gender = passportMRZ.substring(20, 21)
            // The expiry date is stored in cameraXLiveData and read back from its value for
            // correction and the checks below.
            cameraXLiveData.setExpiryDate(passportMRZ.substring(21, 27))

            nationality = OmanIdCardReaderHelper.replaceNumberWithAlfa(nationality)
            dateOfBirthDay = OmanIdCardReaderHelper.replaceAlfaWithNumber(dateOfBirthDay)
            gender = OmanIdCardReaderHelper.replaceNumberWithAlfa(gender)
            cameraXLiveData.setExpiryDate(
                OmanIdCardReaderHelper.replaceAlfaWithNumber(cameraXLiveData.expiryDate.value.toString())
            )

            // In the document number only, the letter O is turned into the digit zero.
            documentNumber = documentNumber.replace("O", "0")

            // The !! calls throw if expiryDate holds no value.
            if (documentNumber.isNotEmpty() && dateOfBirthDay.isNotEmpty()
                && cameraXLiveData.expiryDate.value!!.isNotEmpty() && nationality.isNotEmpty()
                && gender.isNotEmpty()
            ) {
                scanDocument.documentNo = documentNumber
                scanDocument.dateOfBirth = dateOfBirthDay
                scanDocument.expiryDate = cameraXLiveData.expiryDate.value!!

                Utility.getInstance().passportNumber = documentNumber
                Utility.getInstance().dateOfBirth = dateOfBirthDay
                Utility.getInstance().expiryDate = cameraXLiveData.expiryDate.value!!
                Utility.getInstance().nationality = nationality
                Utility.getInstance().gender = gender

                // On success, the flag is turned off, analysis is closed, success is reported and
                // an image capture is requested.
                cameraXLiveData.setFlag(false)
                cameraXLiveData.setCloseAnalysisUseCase(true)
                cameraXLiveData.setIsSuccess(true)
                cameraXLiveData.setCaptureAnImage(true)
            } else {
                cameraXLiveData.setIsSuccess(false)
            }
        } else {
            cameraXLiveData.setIsSuccess(false)
        }
    }

    /**
     * Drops a 'K' whose neighbours are both '<', and a 'K' in the last position, since the inner
     * check there is never true. The first character is always kept. For example, "P<OMNABC<K<<"
     * becomes "P<OMNABC<<<".
     */
    private fun removeKValueFromString(modifiedMRZText: String): String {
        val line1Ttl = StringBuilder()
        for (i in modifiedMRZText.indices) {
            if (i != 0) {
                if (modifiedMRZText[i] == 'K') {
                    if (i == modifiedMRZText.length - 1) {
                        if (modifiedMRZText[i] != 'K') {
                            line1Ttl.append(modifiedMRZText[i])
                        }
                    } else if (modifiedMRZText[i - 1] == '<' || modifiedMRZText[i + 1] == '<') {
                        if (modifiedMRZText[i - 1] == '<' && modifiedMRZText[i + 1] == '<') {
                        } else {
                            line1Ttl.append(modifiedMRZText[i])
                        }
                    } else {
                        line1Ttl.append(modifiedMRZText[i])
                    }
                } else {
                    line1Ttl.append(modifiedMRZText[i])
                }
            } else {
                line1Ttl.append(modifiedMRZText[i])
            }
        }

        //removing remaining standalone runs of K
        val regex = "\\bK+\\b".toRegex()
        return line1Ttl.toString().replace(regex, "")
    }

}
