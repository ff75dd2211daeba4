/*
 * Sizes the views of the NFC waiting screen held in ActivityWaitingForNfcBinding and turns a
 * finished chip read into JSON for the rest of the SDK. setLayoutAndTextSize sets dimensions,
 * margins, text sizes, images and looping Lottie animations, with every size going through
 * textSizeConverter, and handleSkipNFC then adjusts the bottom area depending on whether skipping
 * is offered. storeNFCData reads the chosen document type from NFCViewModel. An e-passport is read
 * from the view model's EDocument, while any other type is decoded from the raw DG files held by
 * the Utility singleton. Either branch publishes its JSONObject through the shared
 * NFCFragment.nfcData field and sends a photo to ScanDocumentViewModel.uploadArtifact.
 */
package rentabex.verify.sdk.utils.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieDrawable

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.model.AdditionalPersonDetails
import rentabex.verify.sdk.model.IDCardNFCData
import rentabex.verify.sdk.ui.NFCFragment
import rentabex.verify.sdk.mrtd2.passportutils.AdditionalDGFiles
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utils.EDocument
import rentabex.verify.sdk.utils.LivenessData
import rentabex.verify.sdk.utils.PersonDetails
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.id_card.omn.OmanCardDG10File
import rentabex.verify.sdk.id_card.omn.OmanCardDG11File
import rentabex.verify.sdk.id_card.omn.OmanCardDG13File
import rentabex.verify.sdk.id_card.omn.OmanCardDG1File
import rentabex.verify.sdk.id_card.omn.OmanCardDG4File
import rentabex.verify.sdk.id_card.omn.OmanCardDG6File
import rentabex.verify.sdk.viewmodel.NFCViewModel
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityWaitingForNfcBinding

import org.json.JSONException
import org.json.JSONObject

/**
 * setLayoutAndTextSize and handleSkipNFC change views from binding directly, so Android requires
 * them to run on the main thread; strings, colors and the bitmap-to-file step all use context as
 * their Context.
 */
class NfcLayoutAndTextSize(private val textSizeConverter: TextSizeConverter, private val binding: ActivityWaitingForNfcBinding, private val context: Activity, private val storage: Storage, private val viewModel: NFCViewModel, private val scanDocumentViewModel: ScanDocumentViewModel) {

    /**
     * Read only by dismissDialog, which skips whichever reference is null.
     */
    private var progressDialog: Dialog? = null
    private var errorDialog: Dialog? = null
    /**
     * Pattern of the raw dates read from the card's DG files, which formattedDate parses before
     * reformatting them.
     */
    private val dateFormat = "yyyyMMdd"
    /**
     * Created once per instance and reused by every passport read, so keys from an earlier call
     * stay unless a later call puts them again; in Android's org.json, put with a null value
     * removes the key instead of storing JSON null.
     */
    private var personalHashmap = JSONObject()
    /**
     * Assigned in the ID card branch of storeNFCData; reading this lateinit property before that
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var idCardNFCData: IDCardNFCData

    /**
     * Every number passed to textSizeConverter is a design size whose converted result is applied
     * as pixels; text sizes use COMPLEX_UNIT_PX so the converted value is not scaled a second time
     * by the system.
     */
    fun setLayoutAndTextSize(){
        textSizeConverter.changeStatusBarColor(context)
        binding.layoutHeader.imgBack.setImageResource(R.drawable.back)
        // For the Arabic locale the back arrow is turned half a turn so it points the other way in
        // a right-to-left layout; the check ignores case, so "AR" also matches, and any other
        // locale keeps the drawable unrotated.
        if (storage.preferredLocale.equals("ar", ignoreCase = true)) binding.layoutHeader.imgBack.rotation = 180f
        // Set width and height for imgBack
        binding.layoutHeader.imgBack.apply {
            // Changing fields on layoutParams does not by itself ask for a new layout pass;
            // assigning the object back through the setter calls requestLayout, which is why this
            // apply-then-also pattern repeats for every view below.
            layoutParams.apply {
                width = textSizeConverter.getWidth(24)
                height = textSizeConverter.getHeight(24)
            }.also {
                layoutParams = it
            }
        }
        // The header's params are replaced by the ones textSizeConverter returns, with only a top
        // margin added.
        textSizeConverter.getLinearLayoutParam().apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(4), 0, 0)
        }.also { binding.layoutHeader.lytHeaderMain.layoutParams = it }
        binding.layoutHeader.txtHelp.text = context.getString(R.string.nfc_chip_rading)
        binding.layoutHeader.txtHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(17))
        // Equal padding of 16 design units on all four sides of the main NFC container.
        binding.layoutMainNfc.setPadding(
            textSizeConverter.getPaddingOrMarginValue(16),
            textSizeConverter.getPaddingOrMarginValue(16),
            textSizeConverter.getPaddingOrMarginValue(16),
            textSizeConverter.getPaddingOrMarginValue(16)
        )
        // Set width and height for lytStep
        binding.layoutStepMain.lytStep.apply {
            // The step row fills its parent's width, and only its height is scaled.
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = textSizeConverter.getHeight(30)
            }.also {
                layoutParams = it
            }
        }
        // Set margins for lytStep
        (binding.layoutStepMain.lytStep.layoutParams as LinearLayout.LayoutParams).apply {
            // The cast assumes lytStep sits in a LinearLayout; any other parent type throws
            // ClassCastException here, and the same holds for every LinearLayout.LayoutParams cast
            // in this class.
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(32), 0, 0)
        }.also { binding.layoutStepMain.lytStep.layoutParams = it }

        // Set width and height for txtStep1
        binding.layoutStepMain.txtStep1.apply {
            layoutParams.apply {
                // The three step icons get the same 22-unit width and height so the row of steps
                // lines up.
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }.also {
                layoutParams = it
            }
        }

        // Set width and height for txtStep2
        binding.layoutStepMain.txtStep2.apply {
            layoutParams.apply {
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }.also {
                layoutParams = it
            }
        }

        // Set width and height for txtStep3
        binding.layoutStepMain.txtStep3.apply {
            layoutParams.apply {
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }.also {
                layoutParams = it
            }
        }

        // Set width and height for viewStep1Divider
        binding.layoutStepMain.viewStep1Divider.apply {
            layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // The first divider spans the full width and is only 2 design units thick.
                height = textSizeConverter.getHeight(2)
            }.also {
                layoutParams = it
            }
        }
        // Steps one and two get their completed images and the first divider the gradient line;
        // step three and the second divider keep their own images and are only tinted with
        // dottedline_tint.
        binding.layoutStepMain.txtStep1.setImageResource(R.drawable.complete_step1)
        binding.layoutStepMain.txtStep2.setImageResource(R.drawable.scan_complete_step2)
        binding.layoutStepMain.txtStep3.imageTintList =
            ContextCompat.getColorStateList(context, R.color.dottedline_tint)
        binding.layoutStepMain.viewStep1Divider.setBackgroundResource(R.drawable.gradient_straight_line)
        binding.layoutStepMain.viewStep2Divider.backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.dottedline_tint)
        (binding.txtTapHold.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        }.also { binding.txtTapHold.layoutParams = it }
        binding.txtTapHold.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )
        (binding.txtTapHold.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        }.also { binding.txtTapHold.layoutParams = it }
        binding.txtTapHold.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(14)
        )
        // Check NFC status
        viewModel.callNfcStatus()

        // Set width and height for nfcDialogTurnon.imgScanFailure
        binding.nfcDialogTurnon.imgScanFailure.apply {
            layoutParams.apply {
                // The panel's top icon is set to a 56-unit square here and gets its 8-unit top
                // margin further down.
                width = textSizeConverter.getWidth(56)
                height = textSizeConverter.getHeight(56)
            }.also {
                layoutParams = it
            }
        }

        // Set width and height for nfcDialogTurnon.imgInfo1
        binding.nfcDialogTurnon.imgInfo1.apply {
            layoutParams.apply {
                width = textSizeConverter.getWidth(20)
                height = textSizeConverter.getHeight(20)
            }.also {
                layoutParams = it
            }
        }

        // Set width, height for nfcDialogTurnon.imgNfcFailed and its margins
        binding.nfcDialogTurnon.imgNfcFailed.apply {
            layoutParams.apply {
                // The Lottie view is made 145 units square, and the chained also block then adds
                // margins to the params that were just assigned.
                width = textSizeConverter.getWidth(145)
                height = textSizeConverter.getHeight(145)
            }.also {
                layoutParams = it

            }
        }.also {
            (binding.nfcDialogTurnon.imgNfcFailed.layoutParams as LinearLayout.LayoutParams).apply {
                // 24 units above and 18 below separate the animation from the icon and the
                // description text.
                setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(24),
                    0,
                    textSizeConverter.getPaddingOrMarginValue(18)
                )
            }.also { binding.nfcDialogTurnon.imgNfcFailed.layoutParams = it }
        }

        // Set width and height for nfcDialogTurnon.imgInfo2
        binding.nfcDialogTurnon.imgInfo2.apply {
            layoutParams.apply {
                width = textSizeConverter.getWidth(20)
                height = textSizeConverter.getHeight(20)
            }.also {
                layoutParams = it
            }
        }

        // Set margins for nfcDialogTurnon.imgScanFailure

        (binding.nfcDialogTurnon.imgScanFailure.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                0,
                textSizeConverter.getPaddingOrMarginValue(8),
                0,
                0
            )
        }.also { binding.nfcDialogTurnon.imgScanFailure.layoutParams = it }

        // Set text size for nfcDialogTurnon.txtScanCompleted
        binding.nfcDialogTurnon.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter
                .getTextSize(20)
        )

        // Set margins for nfcDialogTurnon.txtScanCompleted

        (binding.nfcDialogTurnon.txtScanCompleted.layoutParams as LinearLayout.LayoutParams)
            .apply {
                setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
            }.also {
                binding.nfcDialogTurnon.txtScanCompleted.layoutParams = it
            }

        // Set text size for nfcDialogTurnon.txtScanNotCompleteDesc1
        binding.nfcDialogTurnon.txtScanNotCompleteDesc1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter
                .getTextSize(16)
        )

        // Set margins for nfcDialogTurnon.txtScanNotCompleteDesc1

        (binding.nfcDialogTurnon.txtScanNotCompleteDesc1.layoutParams as LinearLayout.LayoutParams)
            .apply {
                // setMargins sets left rather than start, so in the Arabic layout this 6-unit
                // indent stays on the left side of the text.
                setMargins(
                    textSizeConverter.getPaddingOrMarginValue(6),
                    textSizeConverter.getPaddingOrMarginValue(16),
                    0, 0
                )
            }.also {
                binding.nfcDialogTurnon.txtScanNotCompleteDesc1.layoutParams = it
            }

        // Set text size for nfcDialogTurnon.txtScanNotCompleteDesc2
        binding.nfcDialogTurnon.txtScanNotCompleteDesc2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter
                .getTextSize(16)
        )

        // imgNfcFailed plays R.raw.nfc_read_failed, and LottieDrawable.INFINITE keeps it repeating
        // until the view stops it.
        binding.nfcDialogTurnon.imgNfcFailed.playAnimation()
        binding.nfcDialogTurnon.imgNfcFailed.setRepeatCount(LottieDrawable.INFINITE)
        binding.nfcDialogTurnon.imgNfcFailed.setAnimation(R.raw.nfc_read_failed)
        // Set margins for nfcDialogTurnon.txtScanNotCompleteDesc2

        (binding.nfcDialogTurnon.txtScanNotCompleteDesc2.layoutParams as LinearLayout.LayoutParams)
            .apply {
                setMargins(
                    textSizeConverter.getPaddingOrMarginValue(6),
                    textSizeConverter.getPaddingOrMarginValue(16),
                    0, 0
                )
            }.also {
                binding.nfcDialogTurnon.txtScanNotCompleteDesc2.layoutParams = it
            }

        // Set margins for nfcDialogTurnon.imgInfo1

        (binding.nfcDialogTurnon.imgInfo1.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(16), 0, 0)
        }.also { binding.nfcDialogTurnon.imgInfo1.layoutParams = it }

        // Set margins for nfcDialogTurnon.imgInfo2

        (binding.nfcDialogTurnon.imgInfo2.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(16), 0, 0)
        }.also { binding.nfcDialogTurnon.imgInfo2.layoutParams = it }

        // Set margins for nfcDialogTurnon.btnRetry

        (binding.nfcDialogTurnon.btnRetry.layoutParams as LinearLayout.LayoutParams).apply {
            // The retry button gets 24 units above it and 28 below, and its label gets 12 units of
            // vertical padding inside the button.
            setMargins(
                0,
                textSizeConverter.getPaddingOrMarginValue(24),
                0,
                textSizeConverter.getPaddingOrMarginValue(28)
            )
        }.also { binding.nfcDialogTurnon.btnRetry.layoutParams = it }

        // Set padding for nfcDialogTurnon.txtBtnRetry
        binding.nfcDialogTurnon.txtBtnRetry.setPadding(
            0, textSizeConverter.getPaddingOrMarginValue(12),
            0, textSizeConverter.getPaddingOrMarginValue(12)
        )

        // Set corner radius for nfcDialogTurnon.btnRetry
        binding.nfcDialogTurnon.btnRetry.setRadius(
            textSizeConverter.calculateRadius(8)
        )
        // The first error row is hidden and the retry button's label becomes the turn_on_nfc
        // string, so this panel shows only the second error row and a single action.
        binding.nfcDialogTurnon.lyoutError1.visibility = View.GONE
        binding.nfcDialogTurnon.txtBtnRetry.text =
            context.getString(R.string.turn_on_nfc)
        // Set text size for nfcDialogTurnon.txtBtnRetry
        binding.nfcDialogTurnon.txtBtnRetry.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter
                .getTextSize(16)
        )
        binding.logo.setImageResource(R.drawable.logo)
        binding.backbutton.setImageResource(R.drawable.arowback)
        // The main card animation loops R.raw.nfc indefinitely while this screen is shown.
        binding.imgBackcrdScan.setAnimation(R.raw.nfc)
        binding.imgBackcrdScan.playAnimation()
        binding.imgBackcrdScan.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * Shows txtSkip only when skipNFC is true. Both branches give txtSkip the same 28/68 margins
     * and give both text views the same sizes; they differ only in the bottom margin of
     * txtBottomDesc.
     */
    fun handleSkipNFC(skipNFC: Boolean) {
        Log.d("NfcActivity", "handleSkipNFC: $skipNFC")
        if (skipNFC) binding.txtSkip.visibility = View.VISIBLE else binding.txtSkip.visibility = View.GONE
        if (skipNFC) {
            // maxTry comes from LiveData, so it is null until a value has been set; null does not
            // equal 0, so it takes the no-margin path.
            val maxTry = viewModel.nfcLiveData.maxTry.value
            // Worked cases: maxTry 0 gives a bottom margin of getPaddingOrMarginValue(100), while
            // maxTry 3 or null gives 0 and leaves txtSkip's own margins to space the bottom of the
            // screen.
            val bottomMargin = if (maxTry == 0) textSizeConverter.getPaddingOrMarginValue(100) else 0
            (binding.txtBottomDesc.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, 0, 0, bottomMargin)
            }.also { binding.txtBottomDesc.layoutParams = it }
            binding.txtBottomDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16)
            )
            (binding.txtSkip.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(28),
                    0,
                    textSizeConverter.getPaddingOrMarginValue(68)
                )
            }.also { binding.txtSkip.layoutParams = it }
            binding.txtSkip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14)
            )
        } else {
            (binding.txtBottomDesc.layoutParams as LinearLayout.LayoutParams).apply {
                // Without the skip link the description always gets the 100-unit bottom margin,
                // the same as skipping with maxTry 0.
                setMargins(0, 0, 0, textSizeConverter.getPaddingOrMarginValue(100))
            }.also { binding.txtBottomDesc.layoutParams = it }
            binding.txtBottomDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16)
            )
            (binding.txtSkip.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(28),
                    0,
                    textSizeConverter.getPaddingOrMarginValue(68)
                )
            }.also { binding.txtSkip.layoutParams = it }
            binding.txtSkip.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14)
            )
        }
    }


    /**
     * Closes whichever of the two dialogs has been set; with both null it does nothing.
     */
    private fun dismissDialog() {
        if (errorDialog != null) errorDialog?.dismiss()
        if (progressDialog != null) progressDialog?.dismiss()
    }

    /**
     * selectedDoc must be set, because the !! throws NullPointerException before either branch
     * runs. The comparison with the e_passport string ignores case, and any other value goes to
     * the ID card branch.
     */
    fun storeNFCData() {
        if (viewModel.nfcLiveData.selectedDoc.value!!.equals(context.getString(R.string.e_passport), ignoreCase = true)) {

            // Placeholder stored for absent optional passport fields, so that their keys still
            // exist in the JSON.
            val emptyString = context.getString(R.string.passemptyString)
            // Access e-Document
            val eDocument: EDocument = viewModel.getEDocument()

            // Get Data of Document
            val livenessData: LivenessData
            // The EDocument is stored in the LivenessData singleton as well as being read here.
            livenessData = LivenessData.getInstance()
            livenessData.seteDocument(eDocument)
            // PersonDetails is used without a null check, while the additional details and DG
            // files are nullable and fill their keys only when present.
            val readerDetails: PersonDetails = eDocument.getPersonDetails()
            val additionalPersonDetails: AdditionalPersonDetails? = eDocument.getAdditionalPersonDetails()
            val dgFiles: AdditionalDGFiles? = eDocument.getAdditionalDGFiles()

            try {
                // Every JSON key comes from a string resource, so the field names follow the
                // R.string values and not literals written in this file.
                personalHashmap.put(
                    context.getString(R.string.passdocumentType),
                    eDocument.docType.name
                )
                personalHashmap.put(
                    context.getString(R.string.passdocumentNumber),
                    readerDetails.serialNumber
                )
                personalHashmap.put(
                    context.getString(R.string.passissuingAuthority),
                    readerDetails.issuerAuthority
                )
                personalHashmap.put(
                    context.getString(R.string.passdateOfBirth),
                    readerDetails.birthDate
                )
                personalHashmap.put(
                    context.getString(R.string.passgender),
                    readerDetails.gender
                )
                personalHashmap.put(
                    context.getString(R.string.passdocumentExpiryDate),
                    readerDetails.expiryDate
                )
                // faceImage goes into the JSON as the Bitmap object itself, not as encoded text,
                // and the same Bitmap is uploaded at the end of this branch.
                personalHashmap.put(
                    context.getString(R.string.passimage),
                    readerDetails.faceImage
                )

                if (additionalPersonDetails != null) {
                    personalHashmap.put(
                        context.getString(R.string.passfullName),
                        additionalPersonDetails.nameOfHolder
                    )
                    personalHashmap.put(
                        context.getString(R.string.passpersonalNumber),
                        additionalPersonDetails.personalNumber
                    )
                    // Only the first entry of placeOfBirth is kept; a null or empty list stores
                    // the placeholder instead, so the key is always written.
                    if (!additionalPersonDetails.placeOfBirth.isNullOrEmpty()) personalHashmap.put(
                        context.getString(R.string.passplaceOfBirth),
                        additionalPersonDetails.placeOfBirth!![0]
                    )
                    else personalHashmap.put(
                        context.getString(R.string.passplaceOfBirth),
                        emptyString
                    )
                    personalHashmap.put(
                        context.getString(R.string.passnfcDateOfBirth),
                        additionalPersonDetails.fullDateOfBirth
                    )
                    // Same rule as place of birth: the first address entry, or the placeholder for
                    // a null or empty list.
                    if (!additionalPersonDetails.permanentAddress.isNullOrEmpty()) personalHashmap.put(
                        context.getString(R.string.passaddress),
                        additionalPersonDetails.permanentAddress!![0]
                    )
                    else personalHashmap.put(
                        context.getString(R.string.passaddress),
                        emptyString
                    )
                    personalHashmap.put(
                        context.getString(R.string.passprofession),
                        additionalPersonDetails.profession
                    )
                    personalHashmap.put(context.getString(R.string.passtitle), additionalPersonDetails.title)
                    personalHashmap.put(
                        context.getString(R.string.passpersonalSummary),
                        additionalPersonDetails.personalSummary
                    )
                    // otherValidTDNumbers is checked for null only, and its first entry is taken.
                    if (additionalPersonDetails.otherValidTDNumbers != null) personalHashmap.put(
                        context.getString(R.string.passtdNumbers),
                        additionalPersonDetails.otherValidTDNumbers!![0]
                    )
                    else personalHashmap.put(
                        context.getString(R.string.passtdNumbers),
                        emptyString
                    )
                    personalHashmap.put(
                        context.getString(R.string.passcustodyInfo),
                        additionalPersonDetails.custodyInformation
                    )
                    // proofOfCitizenship is stored as its toString text and not as the object.
                    if (additionalPersonDetails.proofOfCitizenship != null) personalHashmap.put(
                        context.getString(R.string.passproofOfCitizenship),
                        additionalPersonDetails.proofOfCitizenship.toString()
                    )
                    else personalHashmap.put(context.getString(R.string.passproofOfCitizenship), emptyString)
                    personalHashmap.put(
                        context.getString(R.string.passtelephone),
                        additionalPersonDetails.telephone
                    )
                }
                // These keys are added only when the EDocument carries DG files; missing images
                // and security infos get the placeholder, so those three keys exist whenever
                // dgFiles does.
                if (dgFiles != null) {
                    personalHashmap.put(
                        context.getString(R.string.passnfcissuingCountry),
                        dgFiles.issueingAuthority
                    )

                    if (dgFiles.frontImage != null) {
                        personalHashmap.put(
                            context.getString(R.string.passfrontImage),
                            dgFiles.frontImage
                        )
                    } else {
                        personalHashmap.put(context.getString(R.string.passfrontImage), emptyString)
                    }

                    if (dgFiles.backImage != null) {
                        personalHashmap.put(
                            context.getString(R.string.passrearImage),
                            dgFiles.backImage
                        )
                    } else {
                        personalHashmap.put(context.getString(R.string.passrearImage), emptyString)
                    }

                    if (dgFiles.securityInfos != null) {
                        personalHashmap.put(
                            context.getString(R.string.passsecurityInfos),
                            dgFiles.securityInfos
                        )
                    } else {
                        personalHashmap.put(context.getString(R.string.passsecurityInfos), emptyString)
                    }
                }
                // This step is reached only after every put succeeded; a JSONException skips both
                // the publishing and the upload and is only printed.
                NFCFragment.nfcData = personalHashmap
                // A null faceImage makes uploadArtifact return without uploading.
                uploadArtifact(readerDetails.faceImage)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // ID card branch: each field goes both into a new JSONObject and into the
            // IDCardNFCData singleton, so the singleton keeps whatever was set before a failure
            // part way through.
            idCardNFCData = IDCardNFCData.getInstance()

            val idCardJSONObj = JSONObject()
            try {
                // DG1, DG4 and DG6 are parsed unconditionally from the raw files kept on Utility;
                // any exception, including one from a null date hit by !!, lands in the catch
                // below, which logs it and leaves nfcData and the upload untouched.
                val dgFile1 = OmanCardDG1File(Utility.getInstance().dgFile1)
                val dgFile4 = OmanCardDG4File(Utility.getInstance().dgFile4)
                val dgFile6 = OmanCardDG6File(Utility.getInstance().dgFile6)
                // The card photo comes from LivenessData.nfcImage, the same bitmap that is
                // uploaded at the end of this branch.
                idCardJSONObj.put(
                    context.getString(R.string.idcardphoto),
                    LivenessData.getInstance().nfcImage
                )
                idCardJSONObj.put(context.getString(R.string.idcardidNumber), dgFile1.idNumber)
                // Dates are stored after formattedDate reformats them; the !! means a missing
                // issue or expiry date ends the branch.
                idCardJSONObj.put(context.getString(R.string.idcardissueDate), formattedDate(dgFile1.issueDate!!))
                idCardJSONObj.put(context.getString(R.string.idcardexpiryDate), formattedDate(dgFile1.expiryDate!!))
                idCardJSONObj.put(
                    context.getString(R.string.idcardplaceOfIssueArabic),
                    dgFile1.placeOfIssueArabic
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardplaceOfIssueEnglish),
                    dgFile1.placeOfIssueEnglish
                )

                idCardNFCData.identityNumber = dgFile1.idNumber
                idCardNFCData.issueDate = formattedDate(dgFile1.issueDate)
                idCardNFCData.expiryDate = formattedDate(dgFile1.expiryDate)
                idCardNFCData.placeOfIssueArabic = dgFile1.placeOfIssueArabic
                idCardNFCData.placeOfIssueEnglish = dgFile1.placeOfIssueEnglish

                idCardJSONObj.put(
                    context.getString(R.string.idcardfullNameArabic),
                    dgFile4.fullNameArabic
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardfullNameEnglish),
                    dgFile4.fullNameEnglish
                )

                idCardNFCData.fullNameArabic = dgFile4.fullNameArabic
                idCardNFCData.fullNameEnglish = dgFile4.fullNameEnglish

                idCardJSONObj.put(context.getString(R.string.idcarddateOfBirth), formattedDate(dgFile6.dateOfBirth!!))
                idCardJSONObj.put(
                    context.getString(R.string.idcardcountryOfBirthArabic),
                    dgFile6.countryOfBirthArabic
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardplaceOfBirthEnglish),
                    dgFile6.placeOfBirthEnglish
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardnationalityArabic),
                    dgFile6.nationalityArabic
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardgenderArabic),
                    dgFile6.genderArabic
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardnationalityEnglish),
                    dgFile6.nationalityEnglish
                )
                idCardJSONObj.put(
                    context.getString(R.string.idcardgenderEnglish),
                    dgFile6.genderEnglish
                )

                idCardNFCData.dateOfBirth = formattedDate(dgFile6.dateOfBirth)
                // The singleton's placeOfBirthArabic takes DG6's countryOfBirthArabic, the same
                // value stored in the JSON under idcardcountryOfBirthArabic.
                idCardNFCData.placeOfBirthArabic = dgFile6.countryOfBirthArabic
                idCardNFCData.placeOfBirthEnglish = dgFile6.placeOfBirthEnglish
                idCardNFCData.nationalityArabic = dgFile6.nationalityArabic
                idCardNFCData.genderArabic = dgFile6.genderArabic
                idCardNFCData.nationalityEnglish = dgFile6.nationalityEnglish
                idCardNFCData.genderEnglish = dgFile6.genderEnglish

                var dgFile13Ob: OmanCardDG13File
                // DG13 is optional: this block runs only when its raw file is non-null, and a card
                // without it produces JSON with no visa number or permit type keys.
                if (Utility.getInstance().dgFile13 != null) {
                    dgFile13Ob = OmanCardDG13File(Utility.getInstance().dgFile13)
                    idCardJSONObj.put(
                        context.getString(R.string.idcardvisaNumber),
                        dgFile13Ob.sponsorNumber
                    )
                    idCardJSONObj.put(
                        context.getString(R.string.idcardPermitType),
                        dgFile13Ob.sponsorRelationship
                    )
                    // On the singleton, visaNumber and permitType take DG13's sponsorNumber and
                    // sponsorRelationship, matching the JSON keys above.
                    idCardNFCData.visaNumber = dgFile13Ob.sponsorNumber
                    idCardNFCData.permitType = dgFile13Ob.sponsorRelationship
                }
                var dgFile10Ob: OmanCardDG10File
                // DG10 is optional in the same way; when it is absent, the visa expiry, visa place
                // of issue and permit number keys are all left out.
                if (Utility.getInstance().dgFile10 != null) {
                    dgFile10Ob = OmanCardDG10File(Utility.getInstance().dgFile10)

                    // A present DG10 with a null visaExpiryDate throws here, which ends the branch
                    // in the catch.
                    idCardJSONObj.put(context.getString(R.string.idcardvisaExpiryDate), formattedDate(dgFile10Ob.visaExpiryDate!!))
                    idCardJSONObj.put(
                        context.getString(R.string.idcardvisaPlaceOfIssueArabic),
                        dgFile10Ob.visaPlaceOfIssueArabic
                    )
                    idCardJSONObj.put(
                        context.getString(R.string.idcardPermitNumber),
                        dgFile10Ob.visaNumber
                    )

                    idCardNFCData.useByDate = formattedDate(dgFile10Ob.visaExpiryDate)
                    idCardNFCData.visaPlaceOfIssueArabic = dgFile10Ob.visaPlaceOfIssueArabic
                    idCardNFCData.permitNumber = dgFile10Ob.visaNumber
                }

                // DG13 is parsed again here for the sponsor dates; when it is present, both dates
                // must be non-null, or the !! ends the branch.
                if (Utility.getInstance().dgFile13 != null) {
                    dgFile13Ob = OmanCardDG13File(Utility.getInstance().dgFile13)

                    idCardJSONObj.put(context.getString(R.string.idcardsponsorIssueDate), formattedDate(dgFile13Ob.sponsorIssueDate!!))
                    idCardJSONObj.put(
                        context.getString(R.string.idcardsponsorExpiryDate),
                        formattedDate(dgFile13Ob.sponsorExpiryDate!!)
                    )

                    idCardNFCData.sponsorIssueDate = formattedDate(dgFile13Ob.sponsorIssueDate)
                    idCardNFCData.sponsorExpiryDate = formattedDate(dgFile13Ob.sponsorExpiryDate)
                }

                // The company name and address come from DG11 only when that file was read;
                // otherwise those keys and singleton fields are not written.
                if (Utility.getInstance().dgFile11 != null) {
                    var dgFile11Ob: OmanCardDG11File
                    dgFile11Ob = OmanCardDG11File(Utility.getInstance().dgFile11)

                    idCardJSONObj.put(
                        context.getString(R.string.idcardcompanyNameArabic),
                        dgFile11Ob.companyNameArabic
                    )
                    idCardJSONObj.put(
                        context.getString(R.string.idcardcompanyNameEnglish),
                        dgFile11Ob.companyNameEnglish
                    )
                    idCardJSONObj.put(
                        context.getString(R.string.idcardcompanyAddressArabic),
                        dgFile11Ob.companyAddressArabic
                    )

                    idCardNFCData.companyNameArabic = dgFile11Ob.companyNameArabic
                    idCardNFCData.companyNameEnglish = dgFile11Ob.companyNameEnglish
                    idCardNFCData.companyAddressAraic = dgFile11Ob.companyAddressArabic
                }

                // nfcData is replaced only after all required DG files parsed without error, and
                // the photo is uploaded only if it is not null.
                NFCFragment.nfcData = idCardJSONObj
                uploadArtifact(LivenessData.getInstance().nfcImage)
            } catch (e: java.lang.Exception) {
                Log.d("TAG", "setIDCardDetail: $e")
            }
        }
    }

    /**
     * A null bitmap returns without uploading anything.
     */
    private fun uploadArtifact(bitmap: Bitmap?) {
        if (bitmap != null) {
            uploadArtifacts(bitmap)
        }
    }
    private fun uploadArtifacts(bitmap: Bitmap) {
        // Utility writes the bitmap to a file and wraps it as a multipart part, which is then sent
        // with the NFC_IMAGE artifact type. registerToken must be set; otherwise !! throws
        // NullPointerException, which escapes storeNFCData in the passport branch because that
        // catch handles only JSONException.
        val imageFile = Utility.getInstance().bitmapToFile(bitmap, context)
        val filePart = Utility.getInstance().createMultipartBody(imageFile)
        val token =  SdkConfig.registerToken
        scanDocumentViewModel.uploadArtifact(
            token!!,
            Utility.getInstance().appKey, filePart, ArtifactType.NFC_IMAGE.type
        )
    }

    // Reformats a yyyyMMdd date as yyyy-MM-dd; returns the input unchanged if it cannot be parsed.
    @SuppressLint("SimpleDateFormat")
    private fun formattedDate(inputDate: String ):String{
        try {
            // Both formatters are created inside the call, so no SimpleDateFormat, which is not
            // thread-safe, is shared between calls.
            val sdf: DateFormat = SimpleDateFormat(dateFormat)
            // parse reads from the start of the text and ignores trailing characters. With default
            // leniency, out-of-range fields roll over instead of failing, so a month of 13 becomes
            // January of the following year.
            val date: Date? = sdf.parse(inputDate)
            val newFormat = SimpleDateFormat("yyyy-MM-dd")
            // Eight digits of year, month and day come back as the same digits with hyphens after
            // the year and the month.
            return newFormat.format(date!!)
        }catch (e:Exception){
            // Any failure, including a ParseException on text that does not begin with a date,
            // returns the input unchanged, so the caller still stores a value.
            return inputDate
        }

    }

}
