/*
 * Runs the verification screen for the flow that skips NFC, showing a spinner while a view model
 * drives the steps through LiveData. The activity sends the view model the doc extra and the
 * current connectivity state, then reacts to its signals. A liveness signal opens LiveNessActivity
 * for a result; on return, a captured live image is rotated and uploaded as two artifact types,
 * otherwise completion is validated. A location signal fetches coordinates and submits the
 * verification. A failure signal offers up to three retries, and success shows a toast and closes
 * after two seconds.
 */
package rentabex.verify.sdk.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rentabex.verify.sdk.utils.ArtifactType
import rentabex.verify.sdk.utility.PermissionAndLocationHelper
import rentabex.verify.sdk.utils.Utility
import rentabex.verify.sdk.utils.helpers.ErrorUtility
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessViewModel
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.ActivitySkipNfcBinding
import org.koin.android.ext.android.inject

class SkipNfcLiveNessActivity : BaseActivity() {
    private lateinit var binding: ActivitySkipNfcBinding
    private val textSizeConverter: TextSizeConverter by inject()
    private val viewModel: SkipNfcLiveNessViewModel by inject()
    /**
     * The retry tap handler increments attempt from 0 up to maxRetries, so three retries run; the
     * fourth tap (attempt == 3) shows a toast and closes the screen instead.
     */
    private val maxRetries = 3
    private var attempt = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySkipNfcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        backPress()
    }

    private fun handleIntentExtras() {
        // Only a non-null extra overwrites selectedDoc; without it the view model keeps whatever
        // value it already holds.
        if (intent.hasExtra(getString(R.string.doc_key))) {
            val selectedDoc = intent.getStringExtra(getString(R.string.doc_key))
            selectedDoc?.let {
                viewModel.liveNessData.setSelectedDoc(it)
            }
        }
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData stops delivering once it is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.liveNessData.getFinishActivity().observe(this) { handleFinishActivity(it) }
        viewModel.liveNessData.getIsLiveness().observe(this) { handleLiveNess(it) }
        viewModel.liveNessData.getInternetConnection().observe(this) { handleInternetConnection(it) }
        viewModel.liveNessData.getHandleLocationData().observe(this) { handleLocationData(it) }
        viewModel.liveNessData.getLivenessBitmap().observe(this) { it?.let { setLiveNessBitmap(it) } }
        viewModel.liveNessData.getScanBitmap().observe(this) { it?.let { setScanBitmap(it) } }
        viewModel.liveNessData.getFaceMatchApiFail().observe(this) { }
        // A true value switches the screen to its failure state with the retry button; false
        // leaves the screen unchanged.
        viewModel.liveNessData.getHideProgressBar().observe(this) {
            if (it) {
                binding.imgLoader.clearAnimation()
                binding.imgLoader.visibility = View.GONE
                binding.txtValidating.text = getString(R.string.some_thing_went_wrong)
                binding.retryButton.visibility = View.VISIBLE
            }
        }

        binding.retryButton.setOnClickListener {
            if (attempt < maxRetries) {
                attempt++
                binding.retryButton.visibility = View.GONE
                binding.txtValidating.text = getString(R.string.validating)
                binding.imgLoader.visibility = View.VISIBLE
                // Restarts the rotation animation, which the failure handler stopped with
                // clearAnimation.
                setLayoutAndTextSize()

                // A retry repeats only the location request and submission, not the liveness
                // capture or uploads.
                handleLocationData(true)
            } else {
                Toast.makeText(
                    this,
                    "Please try it again later!",
                    Toast.LENGTH_SHORT
                ).show()
                // Closing waits 2000 ms on the main thread so the short toast can appear before
                // the screen finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)
                    finish()
                }
            }
        }
    }

    private fun handleInternetConnection(isAvailable: Boolean) {
        if (!isAvailable) {
            // The second argument is true only while this activity is neither finishing nor
            // destroyed.
            ErrorUtility.getInstance().showNoInternetDialog(this, !isFinishing && !isDestroyed)
        }
    }

    private fun setLiveNessBitmap(bitmap: Bitmap) {
        binding.imgTest123.setImageBitmap(bitmap)
    }

    private fun setScanBitmap(bitmap: Bitmap) {
        binding.imgTest12.setImageBitmap(bitmap)
    }

    private fun handleLiveNess(isLiveNess: Boolean) {
        if (isLiveNess) {
            openLiveNessScreen()
        }
    }

    private fun openLiveNessScreen() {
        val intent = Intent(this, LiveNessActivity::class.java)
        liveNessLauncher.launch(intent)
    }

    /**
     * Decodes the shared live image bytes and rotates them 270 degrees with filtering, so a
     * 640x480 frame becomes 480x640. The JPEG bytes written to the local stream are not returned;
     * the caller gets the rotated bitmap.
     */
    private fun uploadLiveNessWithOutBgArtifact(): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(
            Utility.getInstance().liveImage,
            0,
            Utility.getInstance().liveImage?.size ?: 0
        )
        val matrix = Matrix()
        matrix.postRotate(270f)
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val liveImageByte = ByteArrayOutputStream()
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, liveImageByte) // 100 is quality
        return rotatedBitmap
    }

    /**
     * Builds the bitmap the same way as the no-background variant: decode the shared live image,
     * rotate 270 degrees, return the rotated copy. The launcher checks that liveImage is non-null
     * before calling either one.
     */
    private fun uploadLiveNessArtifact(): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(
            Utility.getInstance().liveImage,
            0,
            Utility.getInstance().liveImage?.size ?: 0
        )
        val matrix = Matrix()
        matrix.postRotate(270f)
        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val liveImageByte = ByteArrayOutputStream()
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, liveImageByte) // 100 is quality
        return rotatedBitmap
    }

    /**
     * Used when liveness returns without a captured image; it only asks the view model to validate
     * completion.
     */
    private fun validateJustCompletion() {
        viewModel.validateJustCompletion()
    }

    private fun handleFinishActivity(shouldFinish: Boolean) {
        if (shouldFinish) {
            binding.imgLoader.clearAnimation()
            binding.imgLoader.visibility = View.GONE
            binding.txtValidating.visibility = View.GONE
            Toast.makeText(
                this,
                "Verification retrieved successfully.",
                Toast.LENGTH_SHORT
            ).show()
            CoroutineScope(Dispatchers.Main).launch {
                delay(2000)
                finish()
            }
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity reaches STARTED, as the Activity Result API requires.
     */
    private val liveNessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        Log.d(tag, "onActivityResult: ")
        // The result code is not read. The branch depends only on whether a live image was stored
        // in the shared Utility instance.
        if (Utility.getInstance().liveImage != null) {
            Log.d(tag, "onActivityResult: ")
            viewModel.uploadArtifact(uploadLiveNessArtifact(), ArtifactType.LIVENESS_IMAGE)
            viewModel.uploadArtifact(uploadLiveNessWithOutBgArtifact(), ArtifactType.LIVENESS_IMAGE_WITHOUT_BG)
        } else {
            validateJustCompletion()
        }
    }

    private fun backPress() {
        // Added with enabled set to false, so the dispatcher keeps its default back handling while
        // this callback stays disabled.
        onBackPressedDispatcher.addCallback(this, false) {
            if (viewModel.liveNessData.getIsApiCalled().value == false) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun setLayoutAndTextSize() {
        textSizeConverter.changeStatusBarColor(this)
        val layoutParams = binding.imgLoader.layoutParams
        layoutParams.width = textSizeConverter.getWidth(24)
        layoutParams.height = textSizeConverter.getHeight(24)
        binding.imgLoader.layoutParams = layoutParams

        // The cast requires txtValidating to sit in a LinearLayout; any other parent would throw
        // ClassCastException.
        val marginLayoutParam = (binding.txtValidating.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, textSizeConverter.getPaddingOrMarginValue(32), 0, 0)
        }
        binding.txtValidating.layoutParams = marginLayoutParam

        // Sizes from textSizeConverter are applied as raw pixels, so no further density scaling
        // happens here.
        binding.txtValidating.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(20))

        val anim = AnimationUtils.loadAnimation(this, R.anim.rotate)
        // fillAfter keeps the loader in its final transformed state when the animation ends.
        anim.fillAfter = true
        binding.imgLoader.startAnimation(anim)
    }

    private fun initView() {
        setLayoutAndTextSize()
        handleIntentExtras()
        observeViewModel()
        // Sends the initial connectivity state once the observers are registered; the view model's
        // reaction arrives through the observed LiveData.
        viewModel.handleInternetConnectionData(isInternetAvailable)
    }

    override fun onAvailable() {
        // Connectivity is re-sent only while isApiCalled is exactly false; a null value also skips
        // it.
        if (viewModel.liveNessData.getIsApiCalled().value == false) {
            viewModel.handleInternetConnectionData(isInternetAvailable)
        }
    }

    private fun handleLocationData(callLocationData: Boolean) {
        if (callLocationData) {
            // Only latitude and longitude are forwarded, the address is ignored, and false is
            // passed as the third submission argument.
            PermissionAndLocationHelper.requestPermissionAndLocation(this, object : PermissionAndLocationHelper.ResultCallback {
                override fun onResult(latitude: Double, longitude: Double, address: String) {
                    viewModel.submitVerification(latitude, longitude, false)
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the connectivity listener held by the ErrorUtility singleton for this
        // activity.
        ErrorUtility.getInstance().unregisterConnectivityManager(this)
    }
}
