/*
 * Obtains one location fix for an Activity and hands it, with a one-line address, to a
 * LocationCallback on the UI thread. getLastLocation tries the last known GPS fix and then the
 * network one. With neither, it registers for GPS updates and arms a 10-second timeout, and
 * whichever of onLocationChanged or the timeout fires first delivers, with the address looked up
 * on a background thread. The callback sits in a field shared by all these paths. A missing
 * fine-location permission triggers a permission request and returns without calling the callback,
 * so the caller must call again once permission is granted.
 */
package rentabex.verify.sdk.utils.helpers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.Locale

class LocationHelper(private val activity: Activity) : LocationListener {

    /**
     * Holds the callback of the latest request; each call to getLastLocation replaces it, so a
     * result still pending from an earlier request goes to the newest callback.
     */
    private var locationCallback: LocationCallback? = null
    private val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Bound to the main looper so the timeout runs on the UI thread; onLocationChanged clears
     * everything posted to it.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val MIN_TIME_BW_UPDATES = 60000L // 60 seconds
        private const val MIN_DISTANCE_CHANGE_FOR_UPDATES = 10f // 10 meters
        private const val LOCATION_TIMEOUT = 10000L // 10 seconds
    }

    interface LocationCallback {
        fun onLocationResult(location: Location?, address: String)
    }

    fun getLastLocation(callback: LocationCallback) {
        locationCallback = callback

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions()
            return
        }

        // GPS is preferred; the network provider is consulted only when GPS has no cached fix.
        val lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        if (lastLocation == null) {
            requestLocationUpdatesWithTimeout(callback)
        } else {
            deliver(lastLocation)
        }
    }

    private fun requestLocationUpdatesWithTimeout(callback: LocationCallback) {
        locationCallback = callback

        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions()
            return
        }

        // Only the GPS provider is listened to here, though the cached lookup also tried the
        // network provider.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            MIN_TIME_BW_UPDATES,
            MIN_DISTANCE_CHANGE_FOR_UPDATES,
            this
        )

        // After 10 s updates are stopped and the last known or a default location is delivered,
        // unless onLocationChanged delivered a fix first and cancelled this.
        timeoutHandler.postDelayed({
            locationManager.removeUpdates(this)
            // Retrieve the last known location after timeout
            val lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            // The cache is read again after the wait, so a fix cached by either provider during
            // those 10 seconds is still used.
            if (lastLocation != null && this.locationCallback != null) {
                deliver(lastLocation)
            } else {
                // Fall back to a default location at 0,0
                val defaultLocation = Location("default").apply {
                    latitude = 0.0
                    longitude = 0.0
                }
                deliver(defaultLocation)
            }
        }, LOCATION_TIMEOUT)
    }

    override fun onLocationChanged(location: Location) {
        locationCallback?.let {
            // Cancels the pending timeout first so it cannot deliver a second result after this
            // fix.
            timeoutHandler.removeCallbacksAndMessages(null)
            deliver(location)
            // Stops updates after the first fix, making each request a single delivery.
            locationManager.removeUpdates(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}

    private fun requestLocationPermissions() {
        // Only the request is sent here; the user's answer goes to the Activity's
        // onRequestPermissionsResult, which this class does not override.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            1
        )
    }

    // The address lookup blocks, so it runs on a thread of its own; the callback gets the
    // result on the UI thread.
    private fun deliver(location: Location) {
        // Each delivery starts a new thread.
        Thread {
            val address = getAddressFromLocation(location)
            // Nothing is delivered if no callback is set at this point.
            activity.runOnUiThread { locationCallback?.onLocationResult(location, address) }
        }.start()
    }

    private fun getAddressFromLocation(location: Location): String {
        val geocoder = Geocoder(activity, Locale.getDefault())
        return try {
            // getFromLocation blocks on a network lookup, so callers run it off the main thread.
            val addresses: List<Address>? = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses != null && addresses.isNotEmpty()) {
                // Only the first line of the first match is returned; a match without that line, a
                // null or empty list, or an IOException all give "Unknown location".
                addresses[0].getAddressLine(0) ?: "Unknown location"
            } else {
                "Unknown location"
            }
        } catch (e: IOException) {
            e.printStackTrace()
            "Unknown location"
        }
    }
}
