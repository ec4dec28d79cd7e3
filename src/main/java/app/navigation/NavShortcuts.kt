/*
 * Picked by the integer variant fixed at construction, one parameterless callback returns the
 * controller's navInflater, pops the back stack, opens the contacts tab or navigates to a fixed
 * route. Every variant except 0 returns Unit, so only variant 0 gives the caller a useful result.
 */
package app.navigation

import androidx.navigation.NavController
import navigation.Destinations
import ui.actions.TabItemKind

// Several parameterless callbacks share this class; the variant selects which one runs.
class NavShortcuts(val controller: NavController, val variant: Int) : () -> Any {

    override fun invoke(): Any {
        when (variant) {
            // Variant 0 returns a new NavInflater on each call instead of navigating.
            0 -> return controller.navInflater
            // Variants 1, 2, 3, 8, 10 and 11 behave the same: each only pops the back stack.
            1 -> {
                controller.popBackStack()
                return Unit
            }
            2 -> {
                controller.popBackStack()
                return Unit
            }
            3 -> {
                controller.popBackStack()
                return Unit
            }
            4 -> {
                // This uses the same Destinations.openTab helper as NavActions variant 2, with the
                // Contacts tab fixed here instead of chosen by the caller.
                Destinations.openTab(controller, TabItemKind.Contacts)
                return Unit
            }
            5 -> {
                // These routes are plain strings with no arguments, so nothing is encoded.
                controller.navigate("recoveryExport")
                return Unit
            }
            6 -> {
                controller.navigate("recoveryRestore")
                return Unit
            }
            7 -> {
                controller.navigate("about")
                return Unit
            }
            8 -> {
                controller.popBackStack()
                return Unit
            }
            9 -> {
                controller.navigate("pairingScan")
                return Unit
            }
            10 -> {
                controller.popBackStack()
                return Unit
            }
            11 -> {
                controller.popBackStack()
                return Unit
            }
            else -> {
                // Any variant outside 0 to 11, including a negative one, falls through to this
                // branch.
                controller.navigate("pairing/initiator")
                return Unit
            }
        }
    }
}
