/*
 * Shows the data read from a scanned document's chip as a photo, a name line, a number line and up
 * to five labelled lists. onCreateView inflates the binding and calls initView. initView sizes the
 * views, gives each RecyclerView its adapter and section map, then fills the maps. The filling
 * path is chosen by comparing Utility's selectedDoc with the e-passport string. Passport data
 * comes from LivenessData's eDocument; ID card data comes from the OmanCard DG parsers applied to
 * Utility's DG files, plus the companion nfcData JSON for the name. Exceptions while filling are
 * caught, so a screen can show only the rows added before a failure.
 */
package rentabex.verify.sdk.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rentabex.verify.sdk.model.AdditionalPersonDetails
import rentabex.verify.sdk.ui.adapter.NFCDetailAdapter
import rentabex.verify.sdk.mrtd2.passportutils.AdditionalDGFiles
import rentabex.verify.sdk.utils.EDocument
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.id_card.omn.OmanCardDG10File
import rentabex.verify.sdk.id_card.omn.OmanCardDG11File
import rentabex.verify.sdk.id_card.omn.OmanCardDG13File
import rentabex.verify.sdk.id_card.omn.OmanCardDG1File
import rentabex.verify.sdk.id_card.omn.OmanCardDG4File
import rentabex.verify.sdk.id_card.omn.OmanCardDG6File
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.FragmentNfcBinding
import org.json.JSONObject

class NFCFragment : Fragment() {

    /**
     * Assigned in onCreateView; every other method reaches views through it with !! or ?., so they
     * must run only after inflation.
     */
    private var binding: FragmentNfcBinding? = null
    private val personalHashmap = LinkedHashMap<String, String>() // LinkedHashMap to preserve insertion order
    /**
     * Each of these maps feeds one section's list, and its insertion order is the row order.
     */
    private val documentHashmap= LinkedHashMap<String, String>()
    private val visaHashmap= LinkedHashMap<String, String>()
    private val sponsorHashmap= LinkedHashMap<String, String>()
    private val companyHashmap= LinkedHashMap<String, String>()
    /**
     * Fallback returned by cleanNull and getOrEmpty when there is no value.
     */
    private val emptyString = ""
    /**
     * Base size for the section header and title TextViews; the name and number lines use 14 and
     * 12 instead, all scaled by TextSizeConverter.
     */
    private val textSize = 20


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentNfcBinding.inflate(inflater, container, false)
        // Runs after binding is assigned, because initView and every method it calls dereference
        // binding.
        initView()
        return binding!!.root
    }
    companion object {
        /**
         * Shared across instances and read only by setDocumentDetails for the name line. A missing
         * key makes getString throw, which ends the ID card filling early.
         */
        var nfcData: JSONObject? = null
    }

    private fun initView() {
        // The layout is sized and adapters are attached before any data is put into the maps.
        val textSizeConverter = TextSizeConverter(requireContext())
        setupLayoutParameters(textSizeConverter)
        setupRecyclerViews()

        try {
            // Any other value of selectedDoc, including null, takes the ID card path.
            if (Utility.getInstance().selectedDoc == getString(R.string.e_passport)) {
                setPassportDetail()
                // The signature view is shown only for passports; an exception in
                // setPassportDetail skips this visibility change.
                binding!!.imgSignature.visibility = View.VISIBLE
            } else {
                setIDCardDetail()
                binding!!.imgSignature.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Errors while filling the details are ignored
        }
    }

    private fun setupLayoutParameters(textSizeConverter: TextSizeConverter) {
        // The converter scales base values, so 16 on one screen may yield a different pixel
        // padding on another.
        setPaddingAllSides(binding!!.mainNfcFragmnent, textSizeConverter.getPaddingOrMarginValue(16))
        setMargins(binding!!.mainPhotoLayout, 0, textSizeConverter.getPaddingOrMarginValue(28), 0, 0)
        binding!!.apply {
            resize(profileCard, textSizeConverter.getWidth(106), textSizeConverter.getHeight(106))
            resize(imgSignature, textSizeConverter.getWidth(106), textSizeConverter.getHeight(52))
            // Each TextView is paired with its base size; setTextSize applies the converted value
            // in pixels.
            listOf(
                txtUserName to 14,
                txtDocNumber to 12,
                txtPersonalInfoHeader to textSize,
                txtPersonalImfo to textSize,
                txtDocument to textSize,
                txtVisa to textSize,
                txtSponser to textSize,
                txtCompany to textSize
            ).forEach { (textView, size) ->
                setTextSize(textView, textSizeConverter.getTextSize(size))
            }
        }
    }

    /**
     * Each section's RecyclerView gets its own map, so an empty map gives an empty list for that
     * section.
     */
    private fun setupRecyclerViews() {
        binding!!.apply {
            setLayoutManagerAndAdapter(recyclerviewPersonalInfo, personalHashmap)
            setLayoutManagerAndAdapter(rcyclerviewDocument, documentHashmap)
            setLayoutManagerAndAdapter(recyclerviewVisa, visaHashmap)
            setLayoutManagerAndAdapter(recyclerviewSponser, sponsorHashmap)
            setLayoutManagerAndAdapter(recyclerviewCompany, companyHashmap)
        }
    }

    // Sets passport details
    @SuppressLint("SetTextI18n")
    private fun setPassportDetail() {
        // All passport fields come from the eDocument held by the LivenessData singleton.
        val eDocument = LivenessData.getInstance().eDocument
        val personDetails = eDocument.personDetails
        val additionalPersonDetails = eDocument.additionalPersonDetails
        val additionalDGFiles = eDocument.additionalDGFiles

        // These six fixed rows always come first; setAdditionalPersonDetails and
        // setAdditionalDocumentFiles append after them.
        personalHashmap.apply {
            put(getString(R.string.passdocumentType), eDocument.docType.name)
            put(getString(R.string.passdocumentNumber), personDetails.serialNumber)
            put(getString(R.string.passissuingAuthority), personDetails.issuerAuthority)
            put(getString(R.string.passdateOfBirth), personDetails.birthDate)
            put(getString(R.string.passgender), personDetails.gender)
            put(getString(R.string.passdocumentExpiryDate), personDetails.expiryDate)
        }

        // The face bitmap is set directly, while the nullable signature goes through Glide.
        setupPersonImages(personDetails.faceImage, personDetails.signature)
        setAdditionalPersonDetails(additionalPersonDetails)
        // A document without additional DG files has no rows of them, and the number line is still set.
        additionalDGFiles?.let { setAdditionalDocumentFiles(it, eDocument) }

        // Produces "nationality | serial number", the same layout the ID card path uses.
        binding!!.txtDocNumber.text = "${personDetails.nationality} | ${personDetails.serialNumber}"
    }

    // Sets the face image directly and loads the signature with Glide
    private fun setupPersonImages(faceImage: Bitmap, signatureImage: Bitmap?) {
        binding!!.apply {
            imgProfile.setImageBitmap(faceImage)
            // Glide's request is bound to the hosting activity's lifecycle.
            Glide.with(requireActivity())
                .load(signatureImage)
                .into(imgSignature)
        }
    }

    // Sets additional person details
    private fun setAdditionalPersonDetails(details: AdditionalPersonDetails?) {
        // With null details the name line keeps its layout text and none of these rows are added.
        details?.let {
            binding!!.txtUserName.text = it.nameOfHolder
            personalHashmap.apply {
                // cleanNull drops each "null " piece, so "A null B" becomes "A B".
                put(getString(R.string.passfullName), cleanNull(it.nameOfHolder))
                // Only the first list element is shown: ["X", "Y"] gives "X", and an empty or null
                // list gives "".
                put(getString(R.string.passplaceOfBirth), getOrEmpty(it.placeOfBirth))
                put(getString(R.string.passaddress), getOrEmpty(it.permanentAddress))
                // Optional fields add a row only when non-null, so the row count varies per
                // document.
                it.profession?.let { profession -> put(getString(R.string.passprofession), profession) }
                it.title?.let { title -> put(getString(R.string.passtitle), title) }
                it.personalSummary?.let { summary -> put(getString(R.string.passpersonalSummary), summary) }
                put(getString(R.string.passtdNumbers), getOrEmpty(it.otherValidTDNumbers))
                it.custodyInformation?.let { info -> put(getString(R.string.passcustodyInfo), info) }
                put(getString(R.string.passproofOfCitizenship), it.proofOfCitizenship.toString())
                it.telephone?.let { telephone -> put(getString(R.string.passtelephone), telephone) }
            }
        }
    }

    // Sets additional documents details
    private fun setAdditionalDocumentFiles(
        files: AdditionalDGFiles,
        eDocument: EDocument
    ) {
        // These rows are appended after the person detail rows in the same personal section.
        personalHashmap.apply {
            put(getString(R.string.passnfcissuingCountry), files.issueingAuthority)
            put(getString(R.string.passfrontImage), files.frontImage.toString())
            put(getString(R.string.passrearImage), files.backImage.toString())
            put(getString(R.string.passPersonalizationNumber), files.personalizationDeviceSerialNumber)
            put(getString(R.string.passPersonalizationTime), files.personalizationTime)
            put(getString(R.string.passsecurityInfos), files.securityInfos)
            put(getString(R.string.passrsaPublicKey), eDocument.rsaPublicKey)
            put(getString(R.string.passecdsaPublicKey), eDocument.ecdsaPublicKey)
            // Passive authentication appears as the string form of isDigitalSigVerification.
            put(getString(R.string.passive_authentication), eDocument.personDetails.isDigitalSigVerification.toString())
        }
    }

    // Sets ID card details
    @Throws(IOException::class)
    private fun setIDCardDetail() {
        // The chip photo is set before parsing, so it stays visible even when a later step throws.
        binding?.imgProfile?.setImageBitmap(LivenessData.getInstance().nfcImage)
        // The steps run in order, and an exception in one skips all the later ones; documents rows
        // are added first, then personal, visa, sponsor and company.
        try {
            setDocumentDetails()
            setPersonalDetails()
            setVisaDetails()
            setCompanyDetails()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sets document details
    @SuppressLint("SetTextI18n")
    private fun setDocumentDetails() {
        // DG1 supplies the ID number, the issue and expiry dates and the place of issue; DG6
        // supplies the nationality on the number line.
        val dg1Parser = OmanCardDG1File(Utility.getInstance().dgFile1)
        binding?.txtUserName?.text = nfcData?.getString(getString(R.string.idcardfullNameEnglish))
        // Builds "English nationality | ID number", parsing DG6 a second time here and again in
        // setPersonalDetails.
        binding?.txtDocNumber?.text = "${OmanCardDG6File(Utility.getInstance().dgFile6).nationalityEnglish} | ${dg1Parser.idNumber}"
        documentHashmap.apply {
            put(getString(R.string.idcardidNumber), dg1Parser.idNumber)
            put(getString(R.string.idcardissueDate), formatDate(dg1Parser.issueDate))
            put(getString(R.string.idcardexpiryDate), formatDate(dg1Parser.expiryDate))
            put(getString(R.string.idcardplaceOfIssueArabic), dg1Parser.placeOfIssueArabic)
            put(getString(R.string.idcardplaceOfIssueEnglish), dg1Parser.placeOfIssueEnglish)
        }
    }

    // Sets personal details
    private fun setPersonalDetails() {
        // DG4 gives the names; DG6 gives birth, nationality and gender data in both languages.
        val dg4Parser = OmanCardDG4File(Utility.getInstance().dgFile4)
        val dg6Parser = OmanCardDG6File(Utility.getInstance().dgFile6)
        personalHashmap.apply {
            put(getString(R.string.idcardfullNameArabic), dg4Parser.fullNameArabic)
            put(getString(R.string.idcardfullNameEnglish), dg4Parser.fullNameEnglish)
            put(getString(R.string.idcarddateOfBirth), formatDate(dg6Parser.dateOfBirth))
            put(getString(R.string.idcardcountryOfBirthArabic), dg6Parser.countryOfBirthArabic)
            put(getString(R.string.idcardplaceOfBirthEnglish), dg6Parser.placeOfBirthEnglish)
            put(getString(R.string.idcardnationalityArabic), dg6Parser.nationalityArabic)
            put(getString(R.string.idcardgenderArabic), dg6Parser.genderArabic)
            put(getString(R.string.idcardnationalityEnglish), dg6Parser.nationalityEnglish)
            put(getString(R.string.idcardgenderEnglish), dg6Parser.genderEnglish)
        }
    }

    // Sets visa details
    private fun setVisaDetails() {
        // DG13 and DG10 are optional; each parser is null when Utility holds no such file.
        val dg13Parser = Utility.getInstance().dgFile13?.let {
            OmanCardDG13File(it)
        }

        val dg10Parser = Utility.getInstance().dgFile10?.let {
            OmanCardDG10File(it)
        }

        // The sponsor header and list are shown only when DG13 exists.
        Utility.getInstance()
            .setVisibility(binding?.txtSponser, binding?.recyclerviewSponser, dg13Parser != null)

        dg13Parser?.let {
            // The visa section takes keys from both DG13 and DG10, and shows when either exists.
            visaHashmap.put(getString(R.string.idcardvisaNumber),it.sponsorNumber)
            // The sponsor relationship is stored under the permit type label in the sponsor map.
            sponsorHashmap.put(getString(R.string.idcardPermitType),it.sponsorRelationship)
            visaHashmap.put(getString(R.string.idcardsponsorIssueDate),formatDate(it.sponsorIssueDate))
            visaHashmap.put(getString(R.string.idcardsponsorExpiryDate),formatDate(it.sponsorExpiryDate))
        }
        // The visa header and list are shown when either DG10 or DG13 exists.
        Utility.getInstance()
            .setVisibility(binding?.txtVisa, binding?.recyclerviewVisa, dg10Parser != null || dg13Parser != null)
        dg10Parser?.let {
            visaHashmap.put(getString(R.string.idcardvisaExpiryDate),formatDate(it.visaExpiryDate))
            visaHashmap.put(getString(R.string.idcardvisaPlaceOfIssueArabic),it.visaPlaceOfIssueArabic)
            // The DG10 visa number is stored under the permit number label in the sponsor map.
            sponsorHashmap.put(getString(R.string.idcardPermitNumber),it.visaNumber)
        }

    }

    // Sets company details
    private fun setCompanyDetails() {
        // DG11 is optional; the company section is hidden and left empty when it is absent.
        val dg11Parser = Utility.getInstance().dgFile11?.let {
            OmanCardDG11File(
                it
            )
        }
        Utility.getInstance()
            .setVisibility(binding?.txtCompany, binding?.recyclerviewCompany, dg11Parser != null)
        dg11Parser?.let {
            companyHashmap.put(getString(R.string.idcardcompanyNameArabic),it.companyNameArabic)
            companyHashmap.put(getString(R.string.idcardcompanyNameEnglish),it.companyNameEnglish)
            companyHashmap.put(getString(R.string.idcardcompanyAddressArabic),it.companyAddressArabic)
        }

    }

    // Formats date string
    private fun formatDate(inputDate: String): String {
        // SimpleDateFormat is lenient by default, so "20251301" parses with month 13 rolled over
        // and outputs "2026-01-01".
        return try {
            // Input is expected as yyyyMMdd. For example, "20250131" is output through the pattern
            // yyyy-MM-dd as "2025-01-31".
            val inputFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val date: Date? = inputFormat.parse(inputDate)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            inputDate // Return the original date if parsing fails
        }
    }

    // Helper method to set text size
    private fun setTextSize(view: TextView, size: Float) {
        // The size is taken as raw pixels, so no further density scaling is applied to the
        // converter's value.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    // Helper method to set padding on all sides
    private fun setPaddingAllSides(view: View, value: Int) {
        // The same converted value is used as the padding on all four sides.
        view.setPadding(value, value, value, value)
    }

    // Helper method to set margins
    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(left, top, right, bottom)
    }

    // Helper method to resize view
    private fun resize(view: View, width: Int, height: Int) {
        // The view's existing layout params are changed in place; this runs from onCreateView,
        // before the first layout pass.
        view.layoutParams.width = width
        view.layoutParams.height = height
    }

    // Helper method to set layout manager and adapter for RecyclerView
    private fun setLayoutManagerAndAdapter(recyclerView: RecyclerView, dataMap: HashMap<String, String>) {
        // A vertical, non-reversed list, so rows show in map order from top to bottom.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = NFCDetailAdapter(requireContext(), dataMap)
    }

    // Removes "null " fragments from a string, or gives an empty string for null
    private fun cleanNull(value: String?): String = value?.replace("null ", "") ?: emptyString

    // Utility to get the first value or empty string
    private fun getOrEmpty(list: List<String>?): String = list?.firstOrNull() ?: emptyString


}
