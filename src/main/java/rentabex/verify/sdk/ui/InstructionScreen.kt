/*
 * Builds a fixed, three-entry list of steps on every recomposition and lays each one out as a row
 * with its picture beside its title and description, followed by one Next button that is the
 * screen's only use of navController.
 */
package rentabex.verify.sdk.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import rentabex.verify.sdk.utils.Screens
import rentabex.verify.sdkNew.R

/**
 * The steps of a verification, shown before scanning when the tenant's config asks for it; Next
 * goes on to the scanning screen.
 */
@Composable
fun InstructionScreen(navController: NavHostController) {
    // The order of this list is the order on screen; the drawables come from the sdkNew resource
    // class, not the sdk one.
    val steps = listOf(
        Step("Scan your document", "Capture the front and back of your ID card or passport.", R.drawable.complete_step1),
        Step("Read the chip", "Hold the document against your phone to read its NFC chip.", R.drawable.scan_complete_step2),
        Step("Take a selfie", "Look at the camera so we can match your face.", R.drawable.scan_complete_step3)
    )
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        steps.forEach { step ->
            Row(modifier = Modifier.padding(vertical = 8.dp)) {
                // A null contentDescription makes accessibility services skip the picture, leaving
                // the two texts beside it to describe the step.
                Image(painter = painterResource(step.imageRes), contentDescription = null)
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text(text = step.title)
                    Text(text = step.description)
                }
            }
        }
        // navigate pushes the route onto the back stack, so Back returns here.
        Button(onClick = { navController.navigate(Screens.StartScanning.route) }) {
            Text(text = "Next")
        }
    }
}
