package rentabex.verify.sdk.utils.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context.CONNECTIVITY_SERVICE
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.utility.OnInternetAvailabilityListener
import rentabex.verify.sdkNew.R
import rentabex.verify.sdkNew.databinding.DialogNoInternetBinding

class ErrorUtility private constructor() {
    companion object {
        private const val TAG = "ErrorUtility"
        private val errorUtility: ErrorUtility = ErrorUtility()
        @get:JvmName("instance")
        val instance: ErrorUtility
            get() {
                return errorUtility
            }
        fun getInstance() = instance
    }

    private var dialog: Dialog? = null
    private var activeActivities = 0
    private var isNetworkAvailable: Boolean = false

    private lateinit var textSizeConverter: TextSizeConverter

    fun showNoInternetDialog(activity: FragmentActivity, isActivityRunning: Boolean) {
        activity.runOnUiThread {
            // Show the dialog only if the activity is in a running state
            if (isActivityRunning)
            {
                // Recreated per call so sizes are scaled against the activity currently showing
                // the dialog.
                textSizeConverter = TextSizeConverter(activity)
                val dialog = Dialog(activity)
                dialog.setOwnerActivity(activity)

                // Requesting no tittle bar for dialog
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

                // Creating object for no internet view
                val binding = DialogNoInternetBinding.inflate(dialog.layoutInflater)

                // Binding it with no internet layout
                dialog.setContentView(binding.root)
                binding.imgScanFailure.setAnimation(R.raw.failure)
                binding.btnRetry.visibility = View.VISIBLE

                // Padding on all sides of the dialog layout
                val padding =
                    textSizeConverter.getPaddingOrMarginValue(16);
                binding.mainDialogLyt.setPadding(padding, padding, padding, padding)

                //Set the width and height to the icon
                val iconSizeImg = 56;
                val imgScanFailure = binding.imgScanFailure
                val params = imgScanFailure.layoutParams
                params.width = textSizeConverter.getWidth(iconSizeImg);
                params.height = textSizeConverter.getHeight(iconSizeImg);
                imgScanFailure.layoutParams = params

                //Set margin to the icon image
                val topMarginParams =
                    binding.imgScanFailure.layoutParams as LinearLayout.LayoutParams
                topMarginParams.setMargins(
                    0,
                    textSizeConverter.getPaddingOrMarginValue(8),
                    0,
                    0
                )

                // Set Text size for the -> Scan completed
                binding.txtScanCompleted.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textSizeConverter.getTextSize(18)
                )
                val marginParams = binding.txtScanCompleted.layoutParams as LinearLayout.LayoutParams
                // Set top and bottom margin to the layout
                marginParams.setMargins(
                    0, textSizeConverter.getPaddingOrMarginValue(24), 0, textSizeConverter.getPaddingOrMarginValue(24)
                )

                // Adjust padding and text size for btnRetry
                binding.txtBtnRetry.setPadding(0, textSizeConverter.getPaddingOrMarginValue(12), 0, textSizeConverter.getPaddingOrMarginValue(12))
                binding.txtBtnRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(16))

                // Set radii for the button
                val radius = textSizeConverter.calculateRadius(8);
                binding.btnRetry.radius = radius

                binding.btnRetry.setOnClickListener {
                    // Retry only closes the dialog once the callback has reported a network;
                    // otherwise the click does nothing and the dialog stays, since it is not
                    // cancelable.
                    if (isNetworkAvailable) {
                        dialog.dismiss()
                    }
                }

                dialog.show()
                // Not cancelable, so back press and outside taps cannot close it; only Retry with
                // a network or the network callback dismisses it.
                dialog.setCancelable(false)
                val window = dialog.window
                if (window != null) {
                    // Set the width and height of the dialog
                    val width = ViewGroup.LayoutParams.MATCH_PARENT
                    val height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // set the dialog size
                    window.setLayout(width, height)
                    // Remove default white space of the dialog box
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    // Set the dialog animation
                    window.attributes.windowAnimations = R.style.DialogAnimation
                    // Show the dialog at the bottom of the screen
                    window.setGravity(Gravity.BOTTOM)

                }
                // Stored after show so the network callback can dismiss this dialog when
                // connectivity returns; dropped when its activity unregisters.
                this@ErrorUtility.dialog = dialog
            }

        }
    }

    private var conMgr: ConnectivityManager? = null
    @RequiresApi(Build.VERSION_CODES.N)
    fun registerConnectivityManager(activity: Activity, onInternetAvailabilityListener: OnInternetAvailabilityListener): Boolean {
        Log.d(TAG, "registerConnectivityManager: " + activity.localClassName)
        this.onInternetAvailabilityListener = onInternetAvailabilityListener
        // Only the first registering activity creates the network request; later callers just
        // raise the count, so one callback serves every activity until the count returns to zero.
        if(activeActivities == 0)
        {
            conMgr = activity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder : NetworkRequest.Builder = NetworkRequest.Builder()
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            conMgr?.requestNetwork(builder.build(), networkCallback)
        }
        activeActivities++
        val netInfo = conMgr?.activeNetworkInfo
        // The result reflects the active network at call time, not the callback state, so it can
        // differ from isNetworkAvailable until onAvailable or onLost fires.
        return netInfo != null && netInfo.isConnectedOrConnecting && netInfo.isAvailable
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun unregisterConnectivityManager(activity: Activity) {
        // Calls must pair with registerConnectivityManager; an extra unregister drives the count
        // below zero and the callback is then never unregistered at zero.
        activeActivities--
        // The singleton keeps neither the leaving activity as listener nor its dialog.
        if (onInternetAvailabilityListener === activity) onInternetAvailabilityListener = null
        if (dialog?.ownerActivity === activity) dialog = null
        if (activeActivities == 0)
        {
            Log.d(TAG, "unregisterConnectivityManager: " + activity.localClassName)
            // With no callback registered the network is no longer known, so the next
            // registration's onAvailable reports it again.
            isNetworkAvailable = false
            // A fresh manager is fetched here instead of conMgr; the callback object is the same
            // instance passed to requestNetwork, which is what unregistering needs.
            val conMgr = activity.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            conMgr.unregisterNetworkCallback(networkCallback)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // onAvailable can fire once per matching network, so the flag keeps the listener
                // and dismissal to the first transition from lost to available.
                if (!isNetworkAvailable) {
                    Log.d(TAG, "onAvailable: connection available")
                    isNetworkAvailable = true
                    onInternetAvailabilityListener?.onAvailable()
                    // Dismiss the dialog if it has been created
                    dialog?.dismiss()
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // onLost for one network clears the flag even if another matching network is still
                // up.
                if (isNetworkAvailable) {
                    isNetworkAvailable = false
                    Log.d(TAG, "onLost: connection lost")
                    onInternetAvailabilityListener?.onLost()
                }
            }
        }

    private var onInternetAvailabilityListener: OnInternetAvailabilityListener? = null

}
