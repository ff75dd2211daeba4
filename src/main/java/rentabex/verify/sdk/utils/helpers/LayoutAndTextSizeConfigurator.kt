/*
 * Sizes and spaces the views of the camera scan screen by passing design numbers through
 * textSizeConverter and writing the results into the view binding. One public method runs top to
 * bottom over the header, step markers, status text, bottom hint, scan-complete and scan-fail
 * panels, rescan button and three error rows. It keeps no state beyond its three constructor
 * values. Text sizes are set in raw pixels, so the converter's result is the final size. Only the
 * turn-document label waits: its top margin is set in a pre-draw callback once the back-card image
 * has a measured height.
 */
package rentabex.verify.sdk.utils.helpers

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivityCameraXliveAcitivityBinding

/**
 * Holds the context for the header string, the inflated binding whose views it changes, and the
 * converter whose results become pixel sizes. Calling configureLayoutAndTextSize again rewrites
 * the same values but adds another pre-draw listener.
 */
class LayoutAndTextSizeConfigurator(
    private val context: Context,
    private val binding: ActivityCameraXliveAcitivityBinding,
    private val textSizeConverter: TextSizeConverter
) {

    /**
     * Must run on the main thread after the binding is inflated, since it changes views directly.
     * Several steps cast a view's current layoutParams to LinearLayout.LayoutParams or
     * RelativeLayout.LayoutParams; if the layout file puts that view in another parent type, the
     * cast throws ClassCastException and the remaining steps never run.
     */
    fun configureLayoutAndTextSize() {
        // Back button
        binding.layoutHeader.imgBack.layoutParams = binding.layoutHeader.imgBack.layoutParams.apply {
            // apply changes the existing params object and returns it, so the assignment hands the
            // same object back to the view, which asks for a new layout with the new size.
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }


        // Step layout
        binding.layoutStepMain.lytStep.layoutParams =
            binding.layoutStepMain.lytStep.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = textSizeConverter.getHeight(26)
            }

        // Header text
        binding.layoutHeader.txtHelp.text = context.getString(R.string.header_doc_scan)
        binding.layoutHeader.txtHelp.setTextColor(Color.WHITE)
        // COMPLEX_UNIT_PX makes the converter's result the final pixel size, so the system font
        // scale is not applied again on top of it.
        binding.layoutHeader.txtHelp.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(17)
        )

        // Glare text
        binding.txtGlare.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

        // Header container
        val glarePadding = textSizeConverter.getPaddingOrMarginValue(16)
        // The converted 16 is used on all four sides of the header container, and the converted 4
        // on all sides of the glare text.
        binding.layoutParentHeader.setPadding(glarePadding, glarePadding, glarePadding, glarePadding)
        val glareTextPadding = textSizeConverter.getPaddingOrMarginValue(4)
        binding.txtGlare.setPadding(glareTextPadding, glareTextPadding, glareTextPadding, glareTextPadding)

        // Header linear
        val headerMainLayoutParams = textSizeConverter.getLinearLayoutParam()
        headerMainLayoutParams.setMargins(0, textSizeConverter.getPaddingOrMarginValue(4), 0, 0)
        // The params object from getLinearLayoutParam replaces the view's own, so anything the
        // layout file set on lytHeaderMain's params is dropped in favour of that object plus a
        // 4-unit top margin.
        binding.layoutHeader.lytHeaderMain.layoutParams = headerMainLayoutParams

        // Scan instruction layout
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Fresh RelativeLayout params discard any rules from the layout file, so the block is
        // centred again here; it fills the width less 40 units on each side and wraps its height.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        layoutParams.setMargins(
            textSizeConverter.getPaddingOrMarginValue(40), 0,
            textSizeConverter.getPaddingOrMarginValue(40), 0
        )
        binding.lytScanInstruction.layoutParams = layoutParams

        // Step
        binding.layoutStepMain.lytStep.layoutParams =
            (binding.layoutStepMain.lytStep.layoutParams as LinearLayout.LayoutParams).apply {
                // lytStep's params were resized above, and the same object is cast and changed
                // here, so the earlier width and height stay and only the 24-unit top margin is
                // added.
                setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
            }
        // The three step markers get the same 22 by 22 size.
        binding.layoutStepMain.txtStep1.layoutParams =
            binding.layoutStepMain.txtStep1.layoutParams.apply {
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }
        binding.layoutStepMain.txtStep2.layoutParams =
            binding.layoutStepMain.txtStep2.layoutParams.apply {
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }
        binding.layoutStepMain.txtStep3.layoutParams =
            binding.layoutStepMain.txtStep3.layoutParams.apply {
                width = textSizeConverter.getWidth(22)
                height = textSizeConverter.getHeight(22)
            }
        binding.statusTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))
        binding.statusTxt.layoutParams = (binding.statusTxt.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
        }

        // Bottom linear
        binding.lytBottom.layoutParams = (binding.lytBottom.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, 0, 0, textSizeConverter.getPaddingOrMarginValue(26))
        }
        binding.imgBottom.layoutParams = binding.imgBottom.layoutParams.apply {
            width = textSizeConverter.getWidth(16)
            height = textSizeConverter.getHeight(16)
        }
        binding.imgBottom.setImageResource(R.drawable.scan_bottom)
        binding.txtBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.imgScanComplete.layoutParams.width = textSizeConverter.getWidth(56)
        binding.imgScanComplete.layoutParams.height = textSizeConverter.getHeight(56)
        binding.imgScanComplete.invalidate()
        // The 56 by 56 view then loads the scan_completed raw resource as its animation.
        binding.imgScanComplete.setAnimation(R.raw.scan_completed)

        binding.txtScanCompleted.layoutParams =
            (binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
            }
        binding.txtScanCompleted.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )

        // The fail icon uses the same 56 size as the complete icon. Both result titles use text
        // size 20 with a 24-unit top margin.
        binding.imgScanFail.layoutParams = binding.imgScanFail.layoutParams.apply {
            width = textSizeConverter.getWidth(56)
            height = textSizeConverter.getHeight(56)
        }
        binding.txtScanInstruction.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        binding.txtScanFail.layoutParams =
            (binding.txtScanFail.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(0, textSizeConverter.getPaddingOrMarginValue(24), 0, 0)
            }
        binding.txtScanFail.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )

        // Rescan button
        binding.btnRescanningDocuments.layoutParams =
            (binding.btnRescanningDocuments.layoutParams as LinearLayout.LayoutParams).apply {
                // The rescan button is inset 16 units on each side and sits 44 units above the
                // bottom. Its text gets 12 units of vertical padding.
                setMargins(
                    textSizeConverter.getPaddingOrMarginValue(16),
                    0,
                    textSizeConverter.getPaddingOrMarginValue(16),
                    textSizeConverter.getPaddingOrMarginValue(44)
                )
            }
        binding.txtRescanningDocuments.setPadding(
            0,
            textSizeConverter.getPaddingOrMarginValue(12),
            0,
            textSizeConverter.getPaddingOrMarginValue(12)
        )
        binding.txtScanInstruction.setPadding(
            textSizeConverter.getPaddingOrMarginValue(34),
            textSizeConverter.getPaddingOrMarginValue(12),
            textSizeConverter.getPaddingOrMarginValue(34),
            textSizeConverter.getPaddingOrMarginValue(12)
        )
        binding.txtRescanningDocuments.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        // calculateRadius gives the corner radius: 8 units for the rescan button and 4 for the
        // instruction card.
        binding.btnRescanningDocuments.radius = textSizeConverter.calculateRadius(8)

        binding.cardInstruction.radius = textSizeConverter.calculateRadius(4)

        binding.imgError1.layoutParams = binding.imgError1.layoutParams.apply {
            width = textSizeConverter.getWidth(14)
            height = textSizeConverter.getHeight(14)
        }
        binding.imgError2.layoutParams = binding.imgError2.layoutParams.apply {
            width = textSizeConverter.getWidth(14)
            height = textSizeConverter.getHeight(14)
        }
        binding.imgError3.layoutParams = binding.imgError3.layoutParams.apply {
            width = textSizeConverter.getWidth(14)
            height = textSizeConverter.getHeight(14)
        }
        // Margins are set after the size on the same params object, so each error icon keeps its
        // 14 by 14 size and gains a 28-unit left indent.
        binding.imgError1.layoutParams =
            (binding.imgError1.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(textSizeConverter.getPaddingOrMarginValue(28), 0, 0, 0)
            }
        binding.imgError2.layoutParams =
            (binding.imgError2.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(textSizeConverter.getPaddingOrMarginValue(28), 0, 0, 0)
            }
        binding.imgError3.layoutParams =
            (binding.imgError3.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(textSizeConverter.getPaddingOrMarginValue(28), 0, 0, 0)
            }

        //Error text
        binding.lytError1.layoutParams =
            (binding.lytError1.layoutParams as LinearLayout.LayoutParams).apply {
                // The three error rows are spaced as one block: 76 units above the first, 20 above
                // and below the second, and 70 below the third.
                setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(76),
                    0,
                    0
                )
            }
        binding.lytError2.layoutParams =
            (binding.lytError2.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(20),
                    0,
                    textSizeConverter.getPaddingOrMarginValue(20)
                )
            }
        binding.lytError3.layoutParams =
            (binding.lytError3.layoutParams as LinearLayout.LayoutParams).apply {
                setMargins(
                    0,
                    0,
                    0,
                    textSizeConverter.getPaddingOrMarginValue(70)
                )
            }
        binding.txtError1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        binding.txtError2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        binding.txtError3.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(16)
        )
        // A 6-unit left padding separates each error text from its icon.
        binding.txtError1.setPadding(
            textSizeConverter.getPaddingOrMarginValue(6),
            0,
            0,
            0
        )
        binding.txtError2.setPadding(
            textSizeConverter.getPaddingOrMarginValue(6),
            0,
            0,
            0
        )
        binding.txtError3.setPadding(
            textSizeConverter.getPaddingOrMarginValue(6),
            0,
            0,
            0
        )
        // The error icons reuse the scan_bottom drawable that is also set on the bottom hint
        // image.
        binding.imgError1.setImageResource(R.drawable.scan_bottom)
        binding.imgError2.setImageResource(R.drawable.scan_bottom)
        binding.imgError3.setImageResource(R.drawable.scan_bottom)
        binding.txtTurnDoc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20))
        // The back-card image has no height until it is laid out, so the margin is worked out in a
        // pre-draw callback, which fires after layout and before the frame is drawn.
        binding.imgBackcrdScan.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Remove the listener to avoid multiple callbacks
                    val imageHeight = binding.imgBackcrdScan.height
                    // The height is read before the listener is removed, and removal happens on
                    // the first call, so the margin comes from whatever height the image has then.
                    // A later size change does not move the label, and a height of 0 gives a
                    // margin argument of 0.
                    binding.imgBackcrdScan.viewTreeObserver.removeOnPreDrawListener(this)
                    // Pull txtTurnDoc up by a twelfth of the image height
                    binding.txtTurnDoc.layoutParams =
                        (binding.txtTurnDoc.layoutParams as RelativeLayout.LayoutParams).apply {
                            // Integer division truncates: a height of 250 gives -(250/12) = -20,
                            // the same as a height of 240. That negated value goes through the
                            // converter, and its result becomes the top margin.
                            setMargins(
                                0,
                                textSizeConverter.getPaddingOrMarginValue(-(imageHeight / 12)),
                                0,
                                0
                            )
                        }
                    // Returning true lets the current frame draw; returning false would cancel it.
                    return true
                }
            })
    }
}
