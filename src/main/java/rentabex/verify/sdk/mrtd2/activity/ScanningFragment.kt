/*
 * Shows the results of a document scan: name, country code, front and back page images, a profile
 * photo and a list of personal details. When the view is created, the fragment inflates its
 * binding and gets a fragment-scoped ScanningViewModel. It then rescales padding, margins, sizes
 * and text sizes through TextSizeConverter and asks the view model to load data. Last, it binds
 * each LiveData to a widget. Because LiveData replays its latest value to a new observer, values
 * set during initData still reach the views once observeViewModel runs.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import rentabex.verify.sdk.databinding.FragmentScanningBinding
import rentabex.verify.sdk.mrtd2.activity.viewmodel.ScanningViewModel
import rentabex.verify.sdk.ui.adapter.NFCDetailAdapter

class ScanningFragment : Fragment() {
    private lateinit var binding: FragmentScanningBinding
    private lateinit var viewModel: ScanningViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentScanningBinding.inflate(inflater, container, false)
        // Scoping to this fragment keeps the same view model, and its loaded data, across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ScanningViewModel::class.java)
        // initView must run after the binding and view model exist, since it touches both and ends
        // by calling initData.
        initView()
        observeViewModel()
        return binding.root
    }

    /* Scaled paddings, margins, sizes and text sizes, then data loading */
    private fun initView() {
        // Every dimension below is a reference value passed through this converter rather than a
        // raw pixel count.
        val textSizeConverter = TextSizeConverter(activity)

        /* Main ScanningFragment  Layout Padding */
        val mainPadding = textSizeConverter.getPaddingORMarginValue(16)
        binding.mainScanningFragmnent.setPadding(
            mainPadding,
            mainPadding,
            mainPadding,
            mainPadding
        )

        /* Main Photo Layout Margin*/
        var mLinearParams = textSizeConverter.linearLayoutParam
        val margin = textSizeConverter.getPaddingORMarginValue(28)
        mLinearParams.setMargins(0, margin, 0, 0)
        // The result is a 28-unit top margin above the photo block and no side or bottom margins.
        binding.mainPhotoLayout.setLayoutParams(mLinearParams)

        /* Profile Image */
        var mFrameParams = binding.cardImage.getLayoutParams()
        mFrameParams.width = textSizeConverter.getWidth(106)
        mFrameParams.height = textSizeConverter.getHeight(106)
        binding.cardImage.setLayoutParams(mFrameParams)

        /* Scan Name TextView */
        binding.txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))
        binding.txtCountryCode.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(12)
        )

        /* LinearLayout Name   Margin*/
        mLinearParams = textSizeConverter.matchParentLinearLayoutParam
        // Gives the name block equal 15-unit margins on the left and right.
        mLinearParams.setMargins(
            textSizeConverter.getPaddingORMarginValue(15),
            0,
            textSizeConverter.getPaddingORMarginValue(15),
            0
        )
        binding.lytName.setLayoutParams(mLinearParams)

        /* Personal Info Text Margin */
        mLinearParams = textSizeConverter.linearLayoutParam
        mLinearParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(32), 0, 0)
        binding.txtPersonalInfo.setLayoutParams(mLinearParams)
        // One params object serves both titles, so they share the same 32-unit top margin.
        binding.txtDocScan.setLayoutParams(mLinearParams)

        /* Personal Info , Document Titile TextSize*/
        binding.txtPersonalInfo.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )
        binding.txtDocScan.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSizeConverter.getTextSize(20)
        )

        /* Document ImageView Front and Back */
        mLinearParams = textSizeConverter.linearLayoutParam
        mLinearParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(14), 0, 0)
        binding.imgFrontPage.setLayoutParams(mLinearParams)

        mLinearParams = textSizeConverter.linearLayoutParam
        mLinearParams.setMargins(0, textSizeConverter.getPaddingORMarginValue(14), 0, 0)
        binding.imgBackPage.setLayoutParams(mLinearParams)

        mFrameParams = binding.imgFrontPage.getLayoutParams()
        mFrameParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        mFrameParams.height = textSizeConverter.getHeight(226)
        binding.imgFrontPage.setLayoutParams(mFrameParams)

        mFrameParams = binding.imgBackPage.getLayoutParams()
        mFrameParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        mFrameParams.height = textSizeConverter.getHeight(226)
        binding.imgBackPage.setLayoutParams(mFrameParams)

        // Loading is started only after all sizing is applied, so images and text arrive in views
        // that are already scaled.
        viewModel.initData(requireActivity())
    }

    private fun observeViewModel() {

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even if the
        // fragment itself lives on.
        viewModel.name.observe(viewLifecycleOwner) { value -> binding.txtName.text = value }

        viewModel.countryCode.observe(viewLifecycleOwner) { value ->
            binding.txtCountryCode.text = value
        }

        viewModel.frontPageImage.observe(viewLifecycleOwner) { image ->
            binding.imgFrontPage.setImageBitmap(image)
        }

        // A null back page is ignored, so the view keeps the visibility set in its layout. A
        // single-sided document therefore shows no empty back image.
        viewModel.backPageImage.observe(viewLifecycleOwner) { image ->
            if (image != null) {
                binding.imgBackPage.visibility = View.VISIBLE
                binding.imgBackPage.setImageBitmap(image)
            }
        }

        viewModel.profileImage.observe(viewLifecycleOwner) { image ->
            binding.profileImage.setImageBitmap(image)
        }

        // Each new map emission builds a fresh adapter and layout manager, replacing the whole
        // list rather than updating rows in place.
        viewModel.personalHashmap.observe(viewLifecycleOwner) { personalInfo ->
            val adapter = NFCDetailAdapter(requireActivity(), personalInfo)
            binding.recyclerviewPersonalInfo.layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL, false
            )
            binding.recyclerviewPersonalInfo.adapter = adapter
        }
    }
}
