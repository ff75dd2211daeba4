package rentabex.verify.sdk.utility

import android.location.Location
import androidx.fragment.app.FragmentActivity
import rentabex.verify.sdk.utils.helpers.LocationHelper

object PermissionAndLocationHelper {

    /** 1. Callback interface for permission + location */
    interface ResultCallback {
        fun onResult(latitude: Double, longitude: Double, address: String)
    }

    /** 2. Main function: Request permissions and get location */
    fun requestPermissionAndLocation(activity: FragmentActivity, callback: ResultCallback) {
        PermissionHelper.requestPermissions(activity, object : PermissionHelper.PermissionCallback {
            override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                // Location is fetched only when every requested permission, including camera, was
                // granted.
                if (allGranted) {
                    val locationHelper = LocationHelper(activity)
                    locationHelper.getLastLocation(object : LocationHelper.LocationCallback {
                        override fun onLocationResult(location: Location, address: String) {
                            // A null location or any denied permission reports 0.0, 0.0 and an
                            // empty address, so callers cannot tell failure from real coordinates.
                            if (location != null) {
                                callback.onResult(location.latitude, location.longitude, address)
                            } else {
                                callback.onResult(0.0, 0.0, "")
                            }
                        }
                    })
                } else {
                    callback.onResult(0.0, 0.0, "")
                }
            }
        })
    }
}
