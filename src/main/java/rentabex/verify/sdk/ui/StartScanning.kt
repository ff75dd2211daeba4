/*
 * Renders one instruction line and one button; the click picks the document label from
 * SdkConfig.viewType at press time and launches the camera screen with it as an extra, while
 * navController is never used here.
 */
package rentabex.verify.sdk.ui

import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import rentabex.verify.sdk.model.DocumentType
import rentabex.verify.sdk.utils.SdkConfig
import rentabex.verify.sdkNew.R

/**
 * The last screen before the camera: Start scanning opens CameraXLiveActivity for the document
 * type that verify() was given (the passport's label or the ID card's).
 */
@Composable
fun StartScanning(navController: NavHostController) {
    // Captured during composition so the click lambda can both build the Intent and read string
    // resources.
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text(text = "Place your document on a flat surface with good lighting")
        // Any viewType other than Passport falls back to the ID-card label; both the extra's key
        // and value are localized resource strings, not literals.
        Button(onClick = {
            val document = if (SdkConfig.viewType == DocumentType.Passport) R.string.e_passport else R.string.id_card
            context.startActivity(
                Intent(context, CameraXLiveActivity::class.java)
                    .putExtra(context.getString(R.string.doc_key), context.getString(document))
            )
        }) {
            Text(text = "Start scanning")
        }
    }
}
