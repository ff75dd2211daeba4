/*
 * Hosts the SDK's entry activity, which asks for the app's permissions as soon as it is created
 * and sets its Compose content only once the result comes back. The permission callback chooses
 * the content: a navigation graph when every permission is granted, otherwise a text screen plus a
 * toast naming the refused permissions. The graph starts at either the instruction route or the
 * scanning route, depending on a shared config flag.
 */
package rentabex.verify.sdk.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import rentabex.verify.sdk.utils.Screens
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdk.utility.PermissionHelper
import rentabex.verify.sdkNew.R

class MainScreen : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No content is set here, so the window stays empty until PermissionHelper calls back.
        requestAppPermissions()
    }

    private fun requestAppPermissions() {
        PermissionHelper.requestPermissions(
            this,
            object : PermissionHelper.PermissionCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // Both branches replace the whole content, so the navigation graph is never
                    // built unless every requested permission was granted.
                    setContent {
                        if (allGranted) {
                            AppNavigation()
                        } else {
                            PermissionDeniedScreen()
                            // The denied list is printed with the list's default formatting, for
                            // example "[android.permission.CAMERA]". The toast call sits inside
                            // the composable body, so it runs whenever this content is composed.
                            Toast.makeText(
                                this@MainScreen,
                                "These permissions are denied: $deniedList",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

            }
        )
    }

    @Composable
    fun AppNavigation() {
        val navController = rememberNavController()
        // The flag is read when the graph is composed. For example, with showInstruction false the
        // user lands directly on scanning.
        val startDestination =
            if (SdkConfig.showInstruction) Screens.InstructionScreen.route else Screens.StartScanning.route

        // Both routes are always registered, whichever one is the start, so either screen can
        // navigate to the other through the shared navController.
        NavHost(navController = navController, startDestination = startDestination) {
            composable(
                route = Screens.InstructionScreen.route
            ) {
                InstructionScreen(navController)
            }
            composable(
                route = Screens.StartScanning.route
            ) {
                StartScanning(navController)
            }
        }
    }

    @Composable
    fun PermissionDeniedScreen() {
        Text(
            text = stringResource(R.string.the_following_permissions_are_required_for_this_feature_please_enable_them_in_settings)
        )
    }
}
