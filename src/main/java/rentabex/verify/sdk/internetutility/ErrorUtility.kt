package rentabex.verify.sdk.internetutility

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import rentabex.verify.sdk.R
import rentabex.verify.sdk.databinding.DialogNoInternetBinding
import rentabex.verify.sdk.utility.OnInternetAvailabilityListener

/**
 * Connectivity for the old screens: one network callback shared by every registered activity,
 * and the no-internet dialog, which closes when a network comes back (the same behaviour as
 * utils.helpers.ErrorUtility of the new version, over the old listener type and binding).
 */
class ErrorUtility private constructor() {
    companion object {
        private val errorUtility = ErrorUtility()
        @get:JvmName("instance")
        val instance: ErrorUtility get() = errorUtility
        @JvmStatic
        fun getInstance() = instance
    }

    private var dialog: Dialog? = null
    private var activeActivities = 0
    private var isNetworkAvailable = false
    private var listener: OnInternetAvailabilityListener? = null

    fun showNoInternetDialog(activity: FragmentActivity, isActivityRunning: Boolean) {
        activity.runOnUiThread {
            if (isActivityRunning) {
                val dialog = Dialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val binding = DialogNoInternetBinding.inflate(dialog.layoutInflater)
                dialog.setContentView(binding.root)
                binding.imgScanFailure.setAnimation(R.raw.failure)
                binding.btnRetry.setOnClickListener { if (isNetworkAvailable) dialog.dismiss() }
                dialog.setCancelable(false)
                dialog.show()
                dialog.window?.let {
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    it.attributes.windowAnimations = R.style.DialogAnimation
                    it.setGravity(Gravity.BOTTOM)
                }
                this.dialog = dialog
            }
        }
    }

    /** Returns whether the active network is connected now. */
    fun registerConnectivityManager(activity: Activity, listener: OnInternetAvailabilityListener): Boolean {
        this.listener = listener
        val conMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (activeActivities == 0) {
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
            conMgr.requestNetwork(request, networkCallback)
        }
        activeActivities++
        val netInfo = conMgr.activeNetworkInfo
        return netInfo != null && netInfo.isConnectedOrConnecting && netInfo.isAvailable
    }

    fun unregisterConnectivityManager(activity: Activity) {
        activeActivities--
        if (activeActivities == 0) {
            val conMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            conMgr.unregisterNetworkCallback(networkCallback)
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (!isNetworkAvailable) {
                isNetworkAvailable = true
                listener?.onAvailable()
                dialog?.dismiss()
            }
        }

        override fun onLost(network: Network) {
            if (isNetworkAvailable) {
                isNetworkAvailable = false
                listener?.onLost()
            }
        }
    }
}
