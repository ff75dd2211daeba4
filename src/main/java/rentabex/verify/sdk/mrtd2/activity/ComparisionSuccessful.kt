/*
 * Shows the results screen that follows a completed comparison. onCreate checks whether the device
 * is rooted, and the view model's answer decides what happens next: a rooted device gets a dialog,
 * and any other device triggers a key-validation request. When the validation request returns 200,
 * the saved liveness and NFC flags are passed to the view model. The view model then publishes
 * fragments and titles, and these fill a ViewPager2 whose tabs are recoloured on every page
 * change. Any other response code restarts SelectDocumentActivity in a cleared task.
 */
package rentabex.verify.sdk.mrtd2.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.google.android.material.tabs.TabLayoutMediator

import rentabex.verify.sdk.OtherConstant
import rentabex.verify.sdk.R
import rentabex.verify.sdk.Utility
import rentabex.verify.sdk.databinding.ActivityComparisionSuccessfulBinding
import rentabex.verify.sdk.mrtd2.activity.viewmodel.ComparisonViewModel
import rentabex.verify.sdk.mrtd2.rooted.RootedCheck
import rentabex.verify.sdk.networking.APIClient
import rentabex.verify.sdk.networking.APIInterface
import rentabex.verify.sdk.networking.models.ValidationResponse
import rentabex.verify.sdk.utility.SharePreferenceUtility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")

class ComparisionSuccessful : BaseActivity() {
    private lateinit var binding: ActivityComparisionSuccessfulBinding

    /**
     * Stays null until onCreate assigns it, so every use goes through safe calls.
     */
    var viewModel: ComparisonViewModel? = null

    /**
     * Filled from shared preferences only after a 200 validation response, and then passed to
     * setFragments together with nfc.
     */
    private var liveness: Boolean = false
    private var nfc: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComparisionSuccessfulBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model has to exist before initView and observeViewModel run, because both reach
        // it through the nullable field.
        viewModel = ViewModelProvider(this)[ComparisonViewModel::class.java]

        // Runs before the rooted check starts, using RootedCheck's shared instance.
        RootedCheck.getInstance().setFlag(this)
        initView()
        initClick()
        observeViewModel()
    }


    private fun initView() {
        // The result arrives through the isRooted LiveData that observeViewModel subscribes to,
        // not through a return value.
        viewModel?.checkRootedStatus(applicationContext)
        setLayoutAndTextSize()
    }
    private fun observeViewModel() {
        // The first emission decides the flow: true shows the rooted-device dialog, and false
        // starts validateUser3. Each later emission repeats that choice.
        viewModel?.isRooted?.observe(this) { isRooted ->
            if (isRooted) {
                RootedCheck.getInstance().showRootedDeviceDialog(this, getString(R.string.root_dialog), getString(R.string.root_desc), getString(R.string.root_btn))
            } else {
                validateUser3()
            }
        }
    }

    @SuppressLint("InflateParams")
    fun setupViewPager(fragments: Array<Fragment>, fragmentTitles: Array<String>) {
        binding.viewPager.adapter = ViewPagerAdapter(this, fragments, fragmentTitles)
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        binding.viewPager.offscreenPageLimit = 3
        binding.tabLayout.isTabIndicatorFullWidth = false

        // attach() calls this block once per adapter page, giving each tab its own inflated view
        // and listeners.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val customTabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
            val tabTextView: TextView = customTabView.findViewById<TextView>(R.id.txt_tab_textview)!!
            val imIndicator: ImageView = customTabView.findViewById<ImageView>(R.id.img_indicator)!!
            tabTextView.text = fragmentTitles[position]
            tab.customView = customTabView

            val selectedColor = ContextCompat.getColor(applicationContext,R.color.tab_selected)
            val unselectedColor = ContextCompat.getColor(applicationContext,R.color.tab_unselected)
            // Initial state color setup
            tabTextView.setTextColor(unselectedColor)
            val textSizeConverter = TextSizeConverter(applicationContext)
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeConverter.getTextSize(14))

            // The tab's selected state only counts once the view is attached. At that point the
            // selected tab's text is recoloured and its indicator is made visible.
            tabTextView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (tab.isSelected) {
                        tabTextView.setTextColor(selectedColor)
                        imIndicator.visibility= View.VISIBLE
                    }
                }
                override fun onViewDetachedFromWindow(v: View) {
                }
            })

            // The custom text view handles taps itself, so the tab is selected explicitly here.
            tabTextView.setOnClickListener {
                tab.select()
            }

        }.attach()

    }

    /**
     * Every size and margin here goes through TextSizeConverter instead of fixed pixel values.
     * Examples are the 4 top margin and 16 padding on the header, the 24 by 24 icon and the 17
     * title text.
     */
    private fun setLayoutAndTextSize(){
        val textSizeConverter = TextSizeConverter(applicationContext)
        textSizeConverter.changeStatusBarColor(this)
        var param: LinearLayout.LayoutParams = textSizeConverter.getLinearLayoutParam()
        param.setMargins(0, textSizeConverter.getPaddingORMarginValue(4), 0, 0)
        binding.layoutHeader.lytHeaderMain.layoutParams = param
        var padding = textSizeConverter.getPaddingORMarginValue(16)
        binding.layoutHeader.lytHeaderMain.setPadding(padding,padding,padding,0)

        var imgParam: ViewGroup.LayoutParams = binding.layoutHeader.imgBack.layoutParams
        imgParam.width = textSizeConverter.getWidth(24)
        imgParam.height = textSizeConverter.getHeight(24)
        binding.layoutHeader.imgBack.layoutParams = imgParam
        binding.layoutHeader.txtHelp.text = getString(R.string.results)
        binding.layoutHeader.txtHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeConverter.getTextSize(17))

        var svg: SVG
        // If the raw SVG fails to parse, the error is only printed, and the header icon keeps
        // whatever image its layout gives it.
        try {
            svg = SVG.getFromResource(resources, R.raw.home)
            binding.layoutHeader.imgBack.setSVG(svg)
        } catch (e: SVGParseException) {
            e.printStackTrace()
        }

        // The cast requires the tab layout's parent to be a LinearLayout; any other parent throws
        // ClassCastException at this line.
        var Tabparam: LinearLayout.LayoutParams = binding.tabLayout.layoutParams as LinearLayout.LayoutParams
        Tabparam.setMargins(0, textSizeConverter.getPaddingORMarginValue(28), 0, 0)
        binding.tabLayout.layoutParams = Tabparam
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clean up resources if needed
        Utility.getInstance().cleanup()
    }
    private fun initClick() {
        val selectedColor = ContextCompat.getColor(applicationContext,R.color.tab_selected)
        val unselectedColor = ContextCompat.getColor(applicationContext,R.color.tab_unselected)

        // On each page change, every tab's text is recoloured, so only the tab at the new position
        // gets the selected colour. The indicator image is hidden on all tabs.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tabCount = binding.tabLayout.tabCount
                for (i in 0 until tabCount) {
                    val tab = binding.tabLayout.getTabAt(i)
                    tab?.customView?.findViewById<TextView>(R.id.txt_tab_textview)?.setTextColor(
                        if (i == position) selectedColor else unselectedColor
                    )
                    tab?.customView?.findViewById<ImageView>(R.id.img_indicator)?.visibility = View.GONE
                }
            }
        })

        // The home icon starts document selection with NEW_TASK and CLEAR_TASK, so the current
        // task is removed and back cannot return here.
        binding.layoutHeader.imgBack.setOnClickListener {
                val intent = Intent(this,
                    SelectDocumentActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
        }
    }


    /**
     * A 200 response is the only path that builds the tabs. Any other code sends the user back to
     * document selection.
     */
    private fun validateUser3() {
        // The client is built from the "validationKey" name and the main base URL held by
        // OtherConstant's shared instance.
        val apiInterface: APIInterface = APIClient.getClient("validationKey", OtherConstant.getInstance().mainBaseUrl).create(
            APIInterface::class.java)
        val call: Call<ValidationResponse> = apiInterface.validateKey(getResources().getString(R.string.success_completion_action))
        call.enqueue(object : Callback<ValidationResponse> {
            override fun onResponse(
                call: Call<ValidationResponse>,
                response: Response<ValidationResponse>
            ) {
                if (response.code() != 200) {
                    val intent =
                        Intent(
                            this@ComparisionSuccessful,
                            SelectDocumentActivity::class.java
                        )
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    // Both flags are read at response time, so they reflect whatever the earlier
                    // screens saved.
                    liveness=
                        SharePreferenceUtility.getSavePreferenceData(
                            applicationContext,
                            getString(R.string.sharepreference_facila_matching)
                        )

                    nfc=
                        SharePreferenceUtility.getSavePreferenceData(
                            applicationContext,
                            getString(R.string.sharepreference_nfc)
                        )
                    // The user's preferred locale is passed in along with the two flags.
                    viewModel?.setFragments(liveness,nfc,storage.preferredLocale,applicationContext)
                    // Titles are observed inside the fragments observer, so the pager is set up
                    // only once both LiveData values are available. It is set up again whenever
                    // either one emits again.
                    viewModel?.fragments?.observe(this@ComparisionSuccessful) { fragments ->
                        viewModel?.fragmentTitles?.observe(this@ComparisionSuccessful) { fragmentTitles->
                            setupViewPager(fragments, fragmentTitles)
                        }
                    }
                }
            }
            override fun onFailure(call: Call<ValidationResponse>, throwable: Throwable) {
            }
        })
    }



}
