/*
 * Lists the navigation screens as sealed objects, each carrying its route string.
 */
package rentabex.verify.sdk.utils

sealed class Screens(val route :String) {
    data object InstructionScreen: Screens(route = "instruction_screen")

    data object StartScanning: Screens(route = "document_scanning")
}
