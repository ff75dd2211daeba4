/*
 * Wraps PermissionX to request camera and fine-location permissions together, shows a reason
 * dialog or a settings dialog for denied ones, then passes the final granted and denied lists to
 * one callback.
 */
package rentabex.verify.sdk.utility

import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

object PermissionHelper {

    /** 1. Callback interface for permission request result */
    interface PermissionCallback {
        fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>)
    }

    /**
     * 2. Request CAMERA and ACCESS_FINE_LOCATION permissions.
     *    Automatically shows rationale and forwards to settings if needed.
     */
    fun requestPermissions(activity: FragmentActivity, callback: PermissionCallback) {
        PermissionX.init(activity)
            .permissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "Core fundamental are based on these permissions",
                    "OK",
                    "Cancel"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "You need to allow necessary permissions in Settings manually",
                    "OK",
                    "Cancel"
                )
            }
            .request { allGranted, grantedList, deniedList ->
                callback.onResult(allGranted, grantedList, deniedList)
            }
    }
}
