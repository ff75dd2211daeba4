/*
 * Shows the verification result screen. On view creation it inflates the binding and gets a
 * VerificationViewModel keyed to this fragment. It then scales paddings, margins, sizes and text
 * through TextSizeConverter, asks the view model to load its data, and observes the matching
 * value, profile image and AML status. callAML runs last, so its result reaches the AML views
 * through the observer. The binding exists only between onCreateView and onDestroyView.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import rentabex.verify.sdk.R
import rentabex.verify.sdk.databinding.FragmentVerificationBinding
import rentabex.verify.sdk.mrtd2.activity.viewmodel.VerificationViewModel

class VerificationFragment : Fragment() {
    /**
     * This is non-null only while the fragment's view exists.
     */
    private var _binding: FragmentVerificationBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws a NullPointerException.
     */
    val binding: FragmentVerificationBinding get() = _binding!!
    private lateinit var viewModel: VerificationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVerificationBinding.inflate(inflater, container, false)
        // ViewModelProvider(this) ties the view model to this fragment rather than to its host
        // activity.
        viewModel = ViewModelProvider(this)[VerificationViewModel::class.java]
        // initView reads the binding, so it must follow inflation. setData comes next because its
        // observers write to the same views.
        initView()
        setData()
        return binding.root
    }

    private fun initView(){
        // Every converter result below is used as pixels: setPadding and setMargins take pixels,
        // and text sizes are applied with COMPLEX_UNIT_PX.
        val textSizeConverter = TextSizeConverter(activity)


        val padding = textSizeConverter.getPaddingORMarginValue(16)
        binding.mainVerificationResult.setPadding(
            padding,
            padding,
            padding,
            padding,
        )

        var linearLayoutParams = textSizeConverter.getLinearLayoutParam()
        linearLayoutParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(28), 0, 0)
        binding.imgProfileCard.layoutParams = linearLayoutParams

        // This edits the params object assigned just above, so the top margin of 28 survives while
        // the width and height become 106.
        binding.imgProfileCard.layoutParams = binding.imgProfileCard.layoutParams.apply {
            width = textSizeConverter.getWidth(106)
            height = textSizeConverter.getHeight(106)
        }

        binding.txtVerification.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

        binding.txtSuccesVerify.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))



        binding.imgProfileCard.radius = textSizeConverter.calculateRadius(7)

        // A fresh params object is needed here so these margins do not alter the profile card's.
        linearLayoutParams = textSizeConverter.getLinearLayoutParam()
        linearLayoutParams.setMargins(
            0, textSizeConverter.getPaddingORMarginValue(36),
            0, textSizeConverter.getPaddingORMarginValue(16))
        binding.lytMatchingLevel.layoutParams = linearLayoutParams

        // One params object is shared by all four rows, so any later change to its margins affects
        // each of them.
        linearLayoutParams = textSizeConverter.getLinearLayoutParam()
        linearLayoutParams.setMargins(0, 0, 0, textSizeConverter.getPaddingORMarginValue(16))
        binding.lytLivenessConfirm.layoutParams = linearLayoutParams
        binding.lytAmlScreening.layoutParams = linearLayoutParams
        binding.lytRopMatching.layoutParams = linearLayoutParams
        binding.lytSignMatching.layoutParams = linearLayoutParams

        binding.txtMatchingLevel.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtMatchingValue.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtLivenessConfirmValue.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtLivenessConfirm.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtAmlScreening.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtRopMatching.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        binding.txtSignMatching.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))

        // The four status icons and the AML progress bar below all get the same 24 by 24 size.
        binding.imgLivenessConfirm.layoutParams = binding.imgLivenessConfirm.layoutParams.apply {
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }

        binding.imgAmlScreening.layoutParams = binding.imgAmlScreening.layoutParams.apply {
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }

        binding.imgRopMatching.layoutParams = binding.imgRopMatching.layoutParams.apply {
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }

        binding.imgSignMatching.layoutParams = binding.imgSignMatching.layoutParams.apply {
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }

        binding.amlProgressbar.layoutParams = binding.amlProgressbar.layoutParams.apply {
            width = textSizeConverter.getWidth(24)
            height = textSizeConverter.getHeight(24)
        }




    }

    private fun setData(){

        // This runs before the observers are attached. LiveData hands an observer its current
        // value when the observer becomes active, so values set here are still shown.
        viewModel.setData()

        // Any value below 50 (for example 49) gives the low and failed texts, the failed icon and
        // the failed color. A value of 50 or more gives the high and success versions. The
        // liveness icon follows this matching value.
        viewModel.matchingValue.observe(viewLifecycleOwner,{matching->
            if(matching < 50){
                binding.txtMatchingValue.text = getString(R.string.verification_low)
                binding.txtSuccesVerify.text = getString(R.string.identity_verified_fail)
                binding.imgLivenessConfirm.setImageResource(R.drawable.failed)
                binding.txtSuccesVerify.setTextColor(ContextCompat.getColor(requireActivity(),R.color.failed_color))
            }else{
                binding.txtMatchingValue.text = getString(R.string.verification_high)
                binding.txtSuccesVerify.setText(R.string.identity_verified_success)
                binding.imgLivenessConfirm.setImageResource(R.drawable.success)
                binding.txtSuccesVerify.setTextColor(ContextCompat.getColor(requireActivity(),R.color.completed_step_line))
            }

        })

        viewModel.profileImage.observe(viewLifecycleOwner,{profileImage->
            binding.verificationProfile.setImageBitmap(profileImage)
        })

        // True shows the AML icon and hides the progress bar. False hides the icon and shows the
        // progress bar instead.
        viewModel.amlStatus.observe(viewLifecycleOwner,{success->
            if(success){
                binding.imgAmlScreening.visibility = View.VISIBLE
                binding.amlProgressbar.visibility = View.GONE
            }else{
                binding.imgAmlScreening.visibility = View.GONE
                binding.amlProgressbar.visibility = View.VISIBLE
            }
            // The drawable is set in both cases, so with false the failed image sits on a view
            // that is GONE.
            binding.imgAmlScreening.setImageResource(if(success) R.drawable.success else R.drawable.failed)
        })

        // This is called only after the amlStatus observer exists, so the result it posts is
        // observed.
        viewModel.callAML()




    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from keeping destroyed views reachable
        // while it lives on without a view.
        _binding = null
    }
}
