/*
 * Shows the identity data read from a travel document or ID card chip as labelled rows in up to
 * five lists. onCreateView inflates the binding and calls initView. initView first scales padding,
 * margins and text sizes through TextSizeConverter, then picks a path from Utility's selectedDoc.
 * The passport path fills one map from LivenessData's eDocument, while the ID card path parses
 * Oman card data groups held by Utility into five maps and reads the display name from the shared
 * nfcData. Each map is a LinkedHashMap handed to an NFCDetailAdapter, and date strings pass
 * through formateDateFromstring, which falls back to the raw value.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.FragmentNfcBinding
import rentabex.verify.sdk.ui.adapter.NFCDetailAdapter
import rentabex.verify.sdk.id_card.omn.OmanCardDG10File
import rentabex.verify.sdk.id_card.omn.OmanCardDG11File
import rentabex.verify.sdk.id_card.omn.OmanCardDG13File
import rentabex.verify.sdk.id_card.omn.OmanCardDG1File
import rentabex.verify.sdk.id_card.omn.OmanCardDG4File
import rentabex.verify.sdk.id_card.omn.OmanCardDG6File

import org.json.JSONObject

/**
 * Reads no fragment arguments. All input comes from the Utility and LivenessData singletons and
 * from the companion's nfcData, which must be in place before the view is created.
 */
class NFCFragment : Fragment() {
    /**
     * Set in onCreateView before initView runs. Every helper dereferences it with !!, so calling
     * them before inflation throws.
     */
    private var binding: FragmentNfcBinding? = null

    /**
     * nfcData is shared by every instance of this fragment. The ID card path reads the holder's
     * name from it in setIDCardDetail, so it must be assigned before the view is created. If it is
     * null, the name stays empty and the maps are still filled from the data groups.
     */
    companion object {
        var nfcData: JSONObject? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNfcBinding.inflate(inflater, container, false)
        // Must follow the inflate call, because initView and everything it calls reach the views
        // through binding.
        initView()
        return binding!!.root
    }

    /**
     * Each map is a LinkedHashMap, so adapter rows follow first insertion, and putting a key again
     * replaces the value but keeps its place. The declared type is HashMap, so this order holds
     * only while these stay LinkedHashMap instances.
     */
    private val personalHashmap: HashMap<String, String> = LinkedHashMap()
    private val documentHashmap: HashMap<String, String> = LinkedHashMap()
    private val visaHashmap: HashMap<String, String> = LinkedHashMap()
    private val sponsorHashmap: HashMap<String, String> = LinkedHashMap()
    private val companyHashmap: HashMap<String, String> = LinkedHashMap()
    private val empty = ""
    /**
     * Input pattern for the ID card dates and output pattern of format6digitDate.
     */
    private val dateFormate = "yyyyMMdd"
    /**
     * Two-digit-year pattern read by format6digitDate.
     */
    private val passportDateFormate = "yyMMdd"
    private val certificateDateFormate = "MMM dd, yyyy"

    private fun initView() {
        getParamView()
        // Any exception from either fill path is swallowed here, leaving the maps with whatever
        // was put before the failure. The layout managers and adapters below are still set, so the
        // lists show those partial rows.
        try {
            // Only an exact match with the localized e_passport string takes the passport path.
            // Any other value, including null, is treated as an ID card.
            if (Utility.getInstance().selectedDoc != null && Utility.getInstance().selectedDoc == getString(
                    R.string.e_passport
                )
            ) {
                setPassportDetail()
                binding!!.imgSignature.visibility = View.VISIBLE
            } else {
                setIDCardDetail()
                binding!!.imgSignature.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        // Layout managers go on all five lists, whether or not they end up visible.
        binding!!.recyclerviewPersonalInfo.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        binding!!.rcyclerviewDocument.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        binding!!.recyclerviewVisa.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        binding!!.recyclerviewSponser.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        binding!!.recyclerviewCompany.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        var adapter: NFCDetailAdapter? = null
        if (Utility.getInstance().selectedDoc != null && Utility.getInstance().selectedDoc == getString(
                R.string.e_passport
            )
        ) {
            // The passport map is shown in the list under the document header, and the other four
            // sections are hidden.
            adapter = NFCDetailAdapter(
                requireActivity(),
                personalHashmap
            )
            binding!!.rcyclerviewDocument.adapter = adapter
            binding!!.txtPersonalImfo.visibility = View.GONE
            binding!!.recyclerviewPersonalInfo.visibility = View.GONE
            binding!!.txtVisa.visibility = View.GONE
            binding!!.recyclerviewVisa.visibility = View.GONE
            binding!!.txtCompany.visibility = View.GONE
            binding!!.recyclerviewCompany.visibility = View.GONE
            binding!!.txtSponser.visibility = View.GONE
            binding!!.recyclerviewSponser.visibility = View.GONE
        } else {
            // The ID card path binds the document map to the list named for personal info and the
            // personal map to the list named for documents. Visa, sponsor and company lists are
            // never hidden here. setIDCardDetail only makes them visible when their data group
            // exists, so otherwise they keep the visibility set in the layout.
            adapter = NFCDetailAdapter(
                requireActivity(),
                documentHashmap
            )
            binding!!.recyclerviewPersonalInfo.adapter = adapter
            adapter = NFCDetailAdapter(
                requireActivity(),
                personalHashmap
            )
            binding!!.rcyclerviewDocument.adapter = adapter
            adapter = NFCDetailAdapter(
                requireActivity(),
                visaHashmap
            )
            binding!!.recyclerviewVisa.adapter = adapter
            adapter = NFCDetailAdapter(
                requireActivity(),
                sponsorHashmap
            )
            binding!!.recyclerviewSponser.adapter = adapter
            adapter = NFCDetailAdapter(
                requireActivity(),
                companyHashmap
            )
            binding!!.recyclerviewCompany.adapter = adapter
        }
    }

    /**
     * Passes design values to TextSizeConverter and applies what it returns as padding, margins,
     * sizes and text sizes. Each setTextSize call uses COMPLEX_UNIT_PX, so the returned text sizes
     * are taken as pixels.
     */
    private fun getParamView() {
        val textSizeConverter = TextSizeConverter(activity)

        val padding = textSizeConverter.getPaddingORMarginValue(16)
        binding!!.mainNfcFragmnent.setPadding(
            padding,
            padding,
            padding, padding
        )

        var layoutParams = textSizeConverter.linearLayoutParam
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(28), 0, 0)
        binding!!.mainPhotoLayout.layoutParams = layoutParams

        // Reads the view's existing params, changes the size and assigns them back so the new size
        // is requested. The photo card is 106 by 106 and the signature 106 by 52 before
        // conversion.
        var layoutParamssize = binding!!.profileCard.layoutParams
        layoutParamssize.width = textSizeConverter.getWidth(106)
        layoutParamssize.height = textSizeConverter.getHeight(106)
        binding!!.profileCard.layoutParams = layoutParamssize

        layoutParamssize = binding!!.imgSignature.layoutParams
        layoutParamssize.width = textSizeConverter.getWidth(106)
        layoutParamssize.height = textSizeConverter.getHeight(52)
        binding!!.imgSignature.layoutParams = layoutParamssize

        binding!!.txtUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))
        binding!!.txtDocNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(12))

        layoutParams = textSizeConverter.matchParentLinearLayoutParam
        layoutParams.setMargins(
            textSizeConverter.getPaddingORMarginValue(15), 0, textSizeConverter.getPaddingORMarginValue(15), 0
        )
        binding!!.lytName.layoutParams = layoutParams

        val textSize = 20
        layoutParams = textSizeConverter.linearLayoutParam
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(32), 0, 0)
        binding!!.txtPersonalImfo.layoutParams = layoutParams

        // One params object is assigned to all five section headers, so they share it, and
        // changing its margins later would move all of them together.
        layoutParams = textSizeConverter.linearLayoutParam
        layoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(32), 0, 0)
        binding!!.txtPersonalInfoHeader.layoutParams = layoutParams
        binding!!.txtDocument.layoutParams = layoutParams
        binding!!.txtVisa.layoutParams = layoutParams
        binding!!.txtSponser.layoutParams = layoutParams
        binding!!.txtCompany.layoutParams = layoutParams
        binding!!.txtPersonalInfoHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
        binding!!.txtPersonalImfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
        binding!!.txtDocument.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
        binding!!.txtVisa.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
        binding!!.txtSponser.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
        binding!!.txtCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(textSize))
    }

    /**
     * Fills only personalHashmap, from the eDocument that LivenessData holds, and sets the photo,
     * signature, name and subtitle views. Several rows depend on whether additional person details
     * exist and whether the app name matches the overify string.
     */
    private fun setPassportDetail() {

        val mrtdData = LivenessData.getInstance().eDocument

        val mrzData = mrtdData.personDetails
        val additionalMrzData = mrtdData.additionalPersonDetails
        val extracredentials = mrtdData.additionalDGFiles


        personalHashmap[getString(R.string.passdocumentType)] = mrtdData.docType.name
        personalHashmap[getString(R.string.passdocumentNumber)] = mrzData.serialNumber
        personalHashmap[getString(R.string.passissuingAuthority)] = mrzData.issuerAuthority
        personalHashmap[getString(R.string.passdateOfBirth)] = mrzData.birthDate
        personalHashmap[getString(R.string.passgender)] = mrzData.gender
        personalHashmap[getString(R.string.passdocumentExpiryDate)] = mrzData.expiryDate
        // The face comes in as a bitmap and is set directly. The signature is loaded through Glide
        // into the view that initView makes visible on this path.
        binding!!.imgProfile.setImageBitmap(mrzData.faceImage)
        val requestBuilder = Glide.with(requireActivity()).load(
            mrzData.signature
        )
        requestBuilder.into(binding!!.imgSignature)

        if (additionalMrzData != null) {
            // Removes every "null " substring, so "null SMITH JOHN" becomes "SMITH JOHN". The
            // header name set further down uses the value unchanged.
            personalHashmap[getString(R.string.passfullName)] = additionalMrzData.nameOfHolder.replace("null ", "")
        }

        personalHashmap[getString(R.string.passpersonalNumber)] = mrzData.personalNumber

        if (additionalMrzData != null) {
            if (!additionalMrzData.placeOfBirth.isNullOrEmpty()) {
                // Only the first entry of the list is shown. A null or empty list gives an empty
                // value.
                personalHashmap[getString(R.string.passplaceOfBirth)] = additionalMrzData.placeOfBirth[0]
            } else {
                personalHashmap[getString(R.string.passplaceOfBirth)] = empty
            }
            if (!additionalMrzData.permanentAddress.isNullOrEmpty()) {
                personalHashmap[getString(R.string.passaddress)] = additionalMrzData.permanentAddress[0]
            } else {
                personalHashmap[getString(R.string.passaddress)] = empty
            }
            // When the app name equals the overify string, ignoring case, the profession, title,
            // summary, other document number, custody and citizenship rows are left out entirely
            // rather than set empty.
            if (!OtherConstant.getInstance().appName.equals(getString(R.string.overify), ignoreCase = true)) {
                personalHashmap[getString(R.string.passprofession)] = additionalMrzData.profession
                personalHashmap[getString(R.string.passtitle)] = additionalMrzData.title
                personalHashmap[getString(R.string.passpersonalSummary)] = additionalMrzData.personalSummary
                if (!additionalMrzData.otherValidTDNumbers.isNullOrEmpty()) {
                    personalHashmap[getString(R.string.passtdNumbers)] =
                        additionalMrzData.otherValidTDNumbers[0]
                } else {
                    personalHashmap[getString(R.string.passtdNumbers)] = empty
                }
                personalHashmap[getString(R.string.passcustodyInfo)] =
                    additionalMrzData.custodyInformation
                // Stores the object's toString text. An absent value gives an empty row.
                if (additionalMrzData.proofOfCitizenship != null) {
                    personalHashmap[getString(R.string.passproofOfCitizenship)] =
                        additionalMrzData.proofOfCitizenship.toString()
                } else {
                    personalHashmap[getString(R.string.passproofOfCitizenship)] = empty
                }
            }
            // The telephone row is added whether or not the app name matches.
            personalHashmap[getString(R.string.passtelephone)] = additionalMrzData.telephone
            binding!!.txtUserName.text = additionalMrzData.nameOfHolder
        } else {
            // Without additional details, both the header and the full name row come from the main
            // MRZ name, and only the row is stripped of "null ".
            binding!!.txtUserName.text = mrzData.name
            personalHashmap[getString(R.string.passfullName)] = mrzData.name.replace("null ", "")
        }

        // The issuing country row comes from the issuing authority of the additional data group
        // files, separate from the issuing authority row taken from the MRZ data above.
        personalHashmap[getString(R.string.passnfcissuingCountry)] = extracredentials.issueingAuthority


        // Some more info from nfc
        if (!OtherConstant.getInstance().appName.equals(getString(R.string.overify), ignoreCase = true)) {
            // Image fields are stored as their toString text, so the row shows a text form rather
            // than a picture.
            if (extracredentials.frontImage != null) {
                personalHashmap[getString(R.string.passfrontImage)] = extracredentials.frontImage.toString()
            } else {
                personalHashmap[getString(R.string.passfrontImage)] = empty
            }
            if (extracredentials.backImage != null) {
                personalHashmap[getString(R.string.passrearImage)] = extracredentials.backImage.toString()
            } else {
                personalHashmap[getString(R.string.passrearImage)] = empty
            }
            personalHashmap[getString(R.string.passPersonalizationNumber)] =
                extracredentials.personalizationDeviceSerialNumber
            personalHashmap[getString(R.string.passPersonalizationTime)] =
                extracredentials.personalizationTime
            personalHashmap[getString(R.string.passsecurityInfos)] = extracredentials.securityInfos
            personalHashmap[getString(R.string.passrsaPublicKey)] = mrtdData.rsaPublicKey
            personalHashmap[getString(R.string.passecdsaPublicKey)] = mrtdData.ecdsaPublicKey
        }
        // Added on every passport path, as the toString text of the verification flag.
        personalHashmap[getString(R.string.passive_authentication)] =
            mrzData.isDigitalSigVerification.toString()

        // The subtitle joins nationality and document number, such as "XYZ | 12345678". A null
        // nationality shows as "null", because Kotlin's toString on a null reference returns that
        // text.
        binding!!.txtDocNumber.text = (mrzData.nationality.toString() + " | " + mrzData.serialNumber)
    }

    /**
     * Builds parsers over the raw data groups held by Utility and spreads their fields over the
     * five maps. Groups 1, 4 and 6 are always parsed. Groups 10, 11 and 13 are parsed only when
     * present, and each one also turns its section visible.
     */
    private fun setIDCardDetail() {
        binding!!.imgProfile.setImageBitmap(
            LivenessData.getInstance().nfcImage
        )
        // These three parsers are built outside the try below. A failure in one reaches the catch
        // in initView and leaves every map empty.
        val dgFile1Parser = OmanCardDG1File(Utility.getInstance().dgFile1)
        val dgFile4Parser = OmanCardDG4File(Utility.getInstance().dgFile4)
        val dgFile6Parser = OmanCardDG6File(Utility.getInstance().dgFile6)
        // A failure inside stops at that field: rows already put stay, later rows and visibility
        // changes are skipped, and the stack trace is printed.
        try {
            // A null nfcData, or one without the name, leaves only the name empty.
            binding!!.txtUserName.text = nfcData?.optString(getString(R.string.idcardfullNameEnglish))
            binding!!.txtDocNumber.text =
                (dgFile6Parser.nationalityEnglish + " | " + dgFile1Parser.idNumber)
            documentHashmap[getString(R.string.idcardidNumber)] = dgFile1Parser.idNumber
            // Converts yyyyMMdd into yyyy-MM-dd. For example, "20240315" becomes "2024-03-15".
            documentHashmap[getString(R.string.idcardissueDate)] =
                formateDateFromstring(dateFormate, "yyyy-MM-dd", dgFile1Parser.issueDate)
            documentHashmap[getString(R.string.idcardexpiryDate)] =
                formateDateFromstring(dateFormate, "yyyy-MM-dd", dgFile1Parser.expiryDate)
            documentHashmap[getString(R.string.idcardplaceOfIssueArabic)] =
                dgFile1Parser.placeOfIssueArabic
            documentHashmap[getString(R.string.idcardplaceOfIssueEnglish)] =
                dgFile1Parser.placeOfIssueEnglish
            personalHashmap[getString(R.string.idcardfullNameArabic)] =
                dgFile4Parser.fullNameArabic
            personalHashmap[getString(R.string.idcardfullNameEnglish)] =
                dgFile4Parser.fullNameEnglish
            personalHashmap[getString(R.string.idcarddateOfBirth)] =
                formateDateFromstring(dateFormate, "yyyy-MM-dd", dgFile6Parser.dateOfBirth)
            personalHashmap[getString(R.string.idcardcountryOfBirthArabic)] =
                dgFile6Parser.countryOfBirthArabic
            personalHashmap[getString(R.string.idcardplaceOfBirthEnglish)] =
                dgFile6Parser.placeOfBirthEnglish
            personalHashmap[getString(R.string.idcardnationalityArabic)] =
                dgFile6Parser.nationalityArabic
            personalHashmap[getString(R.string.idcardgenderArabic)] = dgFile6Parser.genderArabic
            personalHashmap[getString(R.string.idcardnationalityEnglish)] =
                dgFile6Parser.nationalityEnglish
            personalHashmap[getString(R.string.idcardgenderEnglish)] = dgFile6Parser.genderEnglish

            // Group 13 is read in two blocks around group 10. The visa list therefore shows the
            // number from group 13, then the group 10 expiry and place, then the group 13 issue
            // and expiry dates. When only group 13 is present, the sponsor section is made visible
            // and the visa section is left as the layout sets it.
            if (Utility.getInstance().dgFile13 != null) {
                val dgFile13Parser = OmanCardDG13File(Utility.getInstance().dgFile13)
                visaHashmap[getString(R.string.idcardvisaNumber)] = dgFile13Parser.sponsorNumber
                sponsorHashmap[getString(R.string.idcardPermitType)] =
                    dgFile13Parser.sponsorRelationship
                binding!!.txtSponser.visibility = View.VISIBLE
                binding!!.recyclerviewSponser.visibility = View.VISIBLE
            }
            if (Utility.getInstance().dgFile10 != null) {
                val dgFile10Parser = OmanCardDG10File(Utility.getInstance().dgFile10)
                visaHashmap[getString(R.string.idcardvisaExpiryDate)] =
                    formateDateFromstring(dateFormate, "yyyy-MM-dd", dgFile10Parser.visaExpiryDate)
                visaHashmap[getString(R.string.idcardvisaPlaceOfIssueArabic)] =
                    dgFile10Parser.visaPlaceOfIssueArabic
                // The sponsor list takes its permit number from group 10's visa number, while its
                // permit type comes from group 13.
                sponsorHashmap[getString(R.string.idcardPermitNumber)] =
                    dgFile10Parser.visaNumber
                binding!!.txtVisa.visibility = View.VISIBLE
                binding!!.recyclerviewVisa.visibility = View.VISIBLE
            }
            if (Utility.getInstance().dgFile13 != null) {
                val dgFile13Parser = OmanCardDG13File(Utility.getInstance().dgFile13)
                visaHashmap[getString(R.string.idcardsponsorIssueDate)] =
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        dgFile13Parser.sponsorIssueDate
                    )
                visaHashmap[getString(R.string.idcardsponsorExpiryDate)] =
                    formateDateFromstring(
                        dateFormate,
                        "yyyy-MM-dd",
                        dgFile13Parser.sponsorExpiryDate
                    )
                binding!!.txtSponser.visibility = View.VISIBLE
                binding!!.recyclerviewSponser.visibility = View.VISIBLE
            }
            // Company details appear only when group 11 was stored, and the company address is
            // given in Arabic only.
            if (Utility.getInstance().dgFile11 != null) {
                val dgFile11Parser = OmanCardDG11File(Utility.getInstance().dgFile11)
                companyHashmap[getString(R.string.idcardcompanyNameArabic)] =
                    dgFile11Parser.companyNameArabic
                companyHashmap[getString(R.string.idcardcompanyNameEnglish)] =
                    dgFile11Parser.companyNameEnglish
                companyHashmap[getString(R.string.idcardcompanyAddressArabic)] =
                    dgFile11Parser.companyAddressArabic
                binding!!.txtCompany.visibility = View.VISIBLE
                binding!!.recyclerviewCompany.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses a six-digit yyMMdd date and returns it as yyyyMMdd, or an empty string if parsing
     * fails. The two-digit year is placed in the hundred years starting at the given year.
     */
    private fun format6digitDate(mrtdDate: String, startingYear: Int): String {

        val mrtdSimpleDateFormat = SimpleDateFormat(passportDateFormate)
        // Calendar months count from zero, so month 1 is February and the window starts on 1
        // February of startingYear. With 1950, "990115" gives "19990115" and "250115" gives
        // "20250115".
        mrtdSimpleDateFormat.set2DigitYearStart(GregorianCalendar(startingYear, 1, 1).time)

        return try {
            val mrtdDateObject: Date? = mrtdSimpleDateFormat.parse(mrtdDate)
            SimpleDateFormat(dateFormate).format(mrtdDateObject)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Parses inputDate with inputFormat and writes it with outputFormat, both in English so month
     * names do not follow the device language. SimpleDateFormat is lenient by default, so
     * out-of-range parts roll over: "20241301" read as yyyyMMdd becomes "2025-01-01".
     */
    private fun formateDateFromstring(
        inputFormat: String,
        outputFormat: String,
        inputDate: String
    ): String {
        var parsed: Date? = null
        var outputDate = ""
        try {
            val df_input = SimpleDateFormat(inputFormat, Locale.ENGLISH)
            val df_output = SimpleDateFormat(outputFormat, Locale.ENGLISH)
            parsed = df_input.parse(inputDate)
            outputDate = df_output.format(parsed)
        } catch (e: Exception) {
            // Any parse or format failure, such as an empty string, returns the input unchanged,
            // so the row shows the raw value instead of nothing.
            return inputDate
        }
        return outputDate
    }
}
