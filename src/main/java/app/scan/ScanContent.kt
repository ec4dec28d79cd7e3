package app.scan

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.pairing.PairingHost

/** The QR scan screen (route "pairingScan", [kind] 1); the first code read goes back to the pairing screen as its "incoming_wire". */
class ScanContent(private val navController: NavController, private val kind: Int) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val handBack = remember(navController) { NavActions(navController, HAND_BACK) }
        PairingHost.PairingContent(handBack, remember(navController) { NavShortcuts(navController, BACK) })
    }

    private companion object {
        /** The NavActions variant that hands a scanned text back to the previous screen. */
        const val HAND_BACK = 10

        /** The NavShortcuts variant that only goes back. */
        const val BACK = 10
    }
}
