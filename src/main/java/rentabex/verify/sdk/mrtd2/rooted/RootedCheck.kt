package rentabex.verify.sdk.mrtd2.rooted

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import java.io.File

/**
 * Guards the old screens: keeps their content out of screenshots, tells whether the device is
 * rooted (test-keys build or an su binary), and shows the dialog that closes the screen on one.
 */
class RootedCheck private constructor() {
    companion object {
        private val rootedCheck = RootedCheck()
        @get:JvmName("instance")
        val instance: RootedCheck get() = rootedCheck
        @JvmStatic
        fun getInstance() = instance

        private val SU_PATHS = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"
        )
    }

    fun setFlag(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun isRootedDevice(context: Context): Boolean {
        return Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
    }

    fun showRootedDeviceDialog(activity: Activity, title: String, description: String, button: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(description)
            .setCancelable(false)
            .setPositiveButton(button) { _, _ -> activity.finishAffinity() }
            .show()
    }
}
