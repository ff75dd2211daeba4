/*
 * Assembles the pieces of a verification payload from process-wide singletons rather than from
 * arguments: scanned MRZ fields, chip (NFC) fields, a liveness result, device metadata and
 * artifact file keys. createData chooses the source by documentType, where 1 reads ID-card data
 * group files held in Utility and 2 reads the passport eDocument held in LivenessData. Any section
 * it cannot build becomes a default-constructed object, so the result never has a null section.
 * Those singletons must be filled by earlier steps before these methods run, because each call
 * reads their current values.
 */
package rentabex.verify.sdk.data.repository

import androidx.compose.runtime.internal.StabilityInferred
import rentabex.verify.sdk.model.Artifacts
import rentabex.verify.sdk.model.Liveness
import rentabex.verify.sdk.model.Location
import rentabex.verify.sdk.model.MainData
import rentabex.verify.sdk.model.NFC
import rentabex.verify.sdk.model.Scan
import rentabex.verify.sdk.model.VerificationMetadata
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.OtherConstant
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.id_card.omn.OmanCardDG10File
import rentabex.verify.sdk.id_card.omn.OmanCardDG11File
import rentabex.verify.sdk.id_card.omn.OmanCardDG13File
import rentabex.verify.sdk.id_card.omn.OmanCardDG1File
import rentabex.verify.sdk.id_card.omn.OmanCardDG4File
import rentabex.verify.sdk.id_card.omn.OmanCardDG6File
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessLiveData

/**
 * Holds only the live-data reference, so every method reflects whatever the shared singletons hold
 * at the moment it is called.
 */
@StabilityInferred(parameters = 0)
class SkipLiveNessRepository(
    private val skipNfcLiveNessLiveData: SkipNfcLiveNessLiveData,
) {

    /**
     * This is the only place the repository writes to the live-data holder; it just raises the
     * location-handling flag for whoever observes it.
     */
    fun callToComparison() {
       skipNfcLiveNessLiveData.setHandleLocationData(true)
    }

    fun createData(
        isNFCEnabled: Boolean,
        documentType: Int,
        isLiveNessEnabled: Boolean?
    ): MainData {
        // createScanData returns null for any documentType other than 1 or 2, which becomes an
        // empty Scan here.
        val scan = createScanData(documentType) ?: Scan()
        // NFC is null when it is disabled, when the type is unknown or when chip parsing threw,
        // and each case falls back to an empty NFC.
        val nfc = createNfcData(documentType, isNFCEnabled) ?: NFC()
        // A null liveness flag is treated as disabled, which yields a default Liveness.
        return MainData(scan, nfc, createLiveNess(isLiveNessEnabled ?: false))
    }

    private fun createLiveNess(isLiveNessEnabled: Boolean): Liveness {
        return if (isLiveNessEnabled) {
            // The match percentage is read from Utility; a value of 50 passes, anything below
            // fails, and the second flag is always false on this path.
            val matchValue = Utility.getInstance().matchPercentage
            Liveness(matchValue >= 50, false, matchValue.toString())
        } else {
            Liveness()
        }
    }

    private fun createScanData(documentType: Int): Scan? {
        return when (documentType) {
            1 -> {
                // Type 1 collects three MRZ lines; filterNotNull drops missing ones so the joined
                // text never contains the word null.
                val mrzLines = listOf(
                    Utility.getInstance().mrzLine1,
                    Utility.getInstance().mrzLine2,
                    Utility.getInstance().mrzLine3
                ).filterNotNull()
                createScan(mrzLines)
            }

            2 -> {
                // Type 2 collects only the first two MRZ lines.
                val mrzLines = listOf(
                    Utility.getInstance().mrzLine1,
                    Utility.getInstance().mrzLine2
                ).filterNotNull()
                createScan(mrzLines)
            }

            else -> null
        }
    }

    /**
     * The lines are joined with newlines, so two lines L1 and L2 give "L1\nL2". The document
     * number has its filler '<' removed, so "AB123<<<" becomes "AB123". Dates are formatted only
     * when present, else "". Gender is "Female" only for "f" or "F"; any other value, including
     * null, gives "Male".
     */
    private fun createScan(mrzLines: List<String>): Scan {
        val utility = Utility.getInstance()
        val scanDocument = ScanDocument.getInstance()

        return Scan(
            mrzText = mrzLines.joinToString("\n"),
            documentNo = utility.passportNumber?.replace("<", "") ?: "",
            documentType = utility.documentType ?: "",
            expiryDate = scanDocument.expiryDate?.let { utility.getFormattedDate(it) } ?: "",
            dateOfBirth = scanDocument.dateOfBirth?.let { utility.getFormattedDate(it) } ?: "",
            fullName = utility.name ?: "",
            nationality = utility.nationality ?: "",
            country = utility.country ?: "",
            gender = if (utility.gender.equals(
                    "f",
                    ignoreCase = true
                )
            ) "Female" else "Male"
        )
    }

    private fun createNfcData(
        documentType: Int,
        isNFCEnabled: Boolean
    ): NFC? {
        // Returns before any chip data is read, so a disabled NFC step never touches eDocument or
        // the DG files.
        if (!isNFCEnabled) return null

        return when (documentType) {
            1 -> createIdCardNfcData()
            2 -> createPassportNfcData()
            else -> null
        }
    }

    private fun createPassportNfcData(): NFC? {
        return try {
            // Any exception while reading the eDocument or its details is caught below, and the
            // whole NFC section becomes null.
            val eDocument = LivenessData.getInstance().eDocument
            val personDetails = eDocument.personDetails
            val additionalPersonDetails = eDocument.additionalPersonDetails
            val additionalDGFiles = eDocument.additionalDGFiles

            // A passport without DG11 has no additional person details; its fields are then sent
            // empty, and the rest of the chip's data still goes.
            NFC(
                inputFullName = additionalPersonDetails?.nameOfHolder?.replace("null ", ""),
                personalNumber = personDetails.personalNumber,
                gender = personDetails.gender,
                cardGenderCode = personDetails.gender,
                profession = additionalPersonDetails?.profession ?: "",
                title = additionalPersonDetails?.title ?: "",
                nationality = personDetails.nationality,
                issuerAuthority = personDetails.issuerAuthority,
                documentNo = personDetails.serialNumber,
                cardCountryCode = personDetails.issuerAuthority,
                mrz = personDetails.expiryDate,
                personalizationDeviceSerialNumber = additionalDGFiles?.personalizationDeviceSerialNumber
                    ?: "",
                personalizationTime = additionalDGFiles?.personalizationTime ?: "",
                fullName = additionalPersonDetails?.nameOfHolder ?: "",
                profile = additionalPersonDetails?.profession ?: "",
                placeOfIssue = additionalPersonDetails?.placeOfBirth?.getOrNull(0) ?: "",
                cardNationalityCode = personDetails.nationality,
                restrictions = additionalPersonDetails?.permanentAddress?.getOrNull(0) ?: "",
                cardCityCode = additionalDGFiles?.personalizationDeviceSerialNumber ?: "",
                dateOfBirth = personDetails.birthDate,
                expiryDate = personDetails.expiryDate
            )
        } catch (e: Exception) {
            // The trace is printed and null returned, so createData substitutes an empty NFC
            // instead of failing.
            e.printStackTrace()
            null
        }
    }

    private fun createIdCardNfcData(): NFC? {
        return try {
            val utility = Utility.getInstance()
            // Each parser is built from raw data group bytes kept in Utility; a parse failure
            // throws and is caught at the end of this method.
            val dg1Parser = OmanCardDG1File(utility.dgFile1)
            val dg4Parser = OmanCardDG4File(utility.dgFile4)
            val dg6Parser = OmanCardDG6File(utility.dgFile6)
            val dg10Parser = OmanCardDG10File(utility.dgFile10)
            val dg13Parser = OmanCardDG13File(utility.dgFile13)
            val dg11Parser = OmanCardDG11File(utility.dgFile11)

            // Process Arabic text fields that might need decoding
            val placeOfIssueArabic = dg1Parser.placeOfIssueArabic!!.let {
                // Only values that begin with a literal backslash followed by u are passed through
                // getEncodedString; all others are used unchanged. The same rule is applied to
                // each of the six text fields.
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            // The !! on these fields means any one missing value throws, which makes the whole
            // ID-card NFC section null rather than partly filled.
            val nameArabic = dg4Parser.fullNameArabic!!.let {
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            val countryOfBirthArabic = dg6Parser.countryOfBirthArabic!!.let {
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            val placeOfBirthEnglish = dg6Parser.placeOfBirthEnglish!!.let {
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            val nationalityArabic = dg6Parser.nationalityArabic!!.let {
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            val genderArabic = dg6Parser.genderArabic!!.let {
                if (it.startsWith("\\u")) OtherConstant.getInstance().getEncodedString(it) else it
            }

            // Optional parser fields fall back to "", and every date goes through getFormattedDate
            // only when the parser returned one.
            NFC(
                inputFullName = dg4Parser.fullNameEnglish,
                personalNumber = dg6Parser.nationalityEnglish,
                gender = dg6Parser.genderEnglish,
                cardGenderCode = genderArabic,
                profession = dg11Parser.companyNameEnglish ?: "",
                title = dg13Parser.sponsorRelationship ?: "",
                nationality = countryOfBirthArabic,
                issuerAuthority = placeOfIssueArabic,
                documentNo = dg1Parser.idNumber,
                cardCountryCode = dg1Parser.placeOfIssueEnglish,
                mrz = dg1Parser.expiryDate?.let {
                    Utility.getInstance().getFormattedDate(
                        it
                    )
                } ?: "",
                personalizationDeviceSerialNumber = dg13Parser.sponsorNumber ?: "",
                personalizationTime = dg1Parser.issueDate?.let {
                    // personalizationTime is filled with the card's issue date, formatted the same
                    // way as the other dates.
                    Utility.getInstance().getFormattedDate(
                        it
                    )
                } ?: "",
                fullName = nameArabic,
                profile = dg11Parser.companyNameArabic ?: "",
                placeOfIssue = placeOfBirthEnglish,
                cardNationalityCode = nationalityArabic,
                restrictions = dg11Parser.companyAddressArabic ?: "",
                cardCityCode = dg10Parser.visaNumber ?: "",
                dateOfBirth = dg6Parser.dateOfBirth?.let {
                    Utility.getInstance().getFormattedDate(
                        it
                    )
                } ?: "",
                expiryDate = dg1Parser.expiryDate?.let {
                    Utility.getInstance().getFormattedDate(
                        it
                    )
                } ?: "",
            )
        } catch (e: Exception) {
            // As on the passport path, the error is printed and null is returned for createData to
            // replace with an empty NFC.
            e.printStackTrace()
            null
        }
    }

    fun createMetaData(
        latitude: Double,
        longitude: Double
    ): VerificationMetadata {
        // deviceIPAddresses is destructured as a pair; a missing address on either side is
        // reported as "Unknown".
        val (ipv4, ipv6) = Utility.getInstance().deviceIPAddresses
        // The timestamp falls back to "" when Utility has none, and extraData is passed straight
        // through from SdkConfig.
        return VerificationMetadata(
            timestamp = Utility.getInstance().currentFormattedDateTime ?: "",
            location = Location(latitude = latitude, longitude = longitude),
            deviceIp4 = ipv4 ?: "Unknown",
            deviceIp6 = ipv6 ?: "Unknown",
            systemName = Utility.getInstance().systemName,
            systemVersion = Utility.getInstance().systemVersion,
            deviceIdentifier = Utility.getInstance().deviceIdentifier,
            deviceType = Utility.getInstance().deviceType,
            gender = if (Utility.getInstance().gender.equals(
                    "f",
                    ignoreCase = true
                )
            ) "Female" else "Male",
            extraData = SdkConfig.extraData
        )
    }

    /**
     * Each artifact's file key is looked up separately by type; any type with no stored key is
     * sent as "", so all six fields are always present.
     */
    fun handleArtifacts(): Artifacts {
        return Artifacts(
            backSideImage = Utility.getInstance()
                .getFileKeyForArtifact(ArtifactType.BACKSIDE_IMAGE) ?: "",
            frontSideImage = Utility.getInstance()
                .getFileKeyForArtifact(ArtifactType.FRONTSIDE_IMAGE) ?: "",
            ocrFaceImage = Utility.getInstance()
                .getFileKeyForArtifact(ArtifactType.OCR_FACE_IMAGE) ?: "",
            nfcFaceImage = Utility.getInstance().getFileKeyForArtifact(ArtifactType.NFC_IMAGE) ?: "",
            livenessImage = Utility.getInstance()
                .getFileKeyForArtifact(ArtifactType.LIVENESS_IMAGE) ?: "",
            livenessImageWithoutBg = Utility.getInstance()
                .getFileKeyForArtifact(ArtifactType.LIVENESS_IMAGE_WITHOUT_BG) ?: ""
        )
    }
}
