/*
 * Maps a numeric variant to one navigation action on a shared NavController, so one function type
 * serves many call sites. Variants 0 and 1 return a Boolean test on backStackMap; every other
 * variant casts its argument, navigates or pops, and returns Unit. An argument of the wrong type
 * for the chosen variant fails at its cast with a ClassCastException.
 */
package app.navigation

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import pairing.PendingItem
import pairing.PendingKind
import navigation.Destinations
import ui.actions.TabItemKind

// Several navigation callbacks share this class; the variant selects which one runs.
class NavActions(val controller: NavController, val variant: Int) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (variant) {
            0 -> {
                val destination = arg as NavDestination
                // True only when backStackMap has no key for this destination's id; variant 1
                // applies the same test.
                return !controller.backStackMap.containsKey(destination.id)
            }
            1 -> {
                val destination = arg as NavDestination
                return !controller.backStackMap.containsKey(destination.id)
            }
            2 -> {
                val kind = arg as TabItemKind
                Destinations.openTab(controller, kind)
                return Unit
            }
            3 -> {
                val username = arg as String
                // Uri.encode keeps the username one path segment; for example "a/b" becomes
                // "a%2Fb".
                val route = "conversation/" + Uri.encode(username)
                controller.navigate(route)
                return Unit
            }
            4 -> {
                val fp = arg as String
                controller.navigate("contact/" + fp)
                return Unit
            }
            5 -> {
                val item = arg as PendingItem
                // ResponseUnsent resumes the response route and every other kind resumes the
                // invite route; both add the same optional id query.
                if (item.kind == PendingKind.ResponseUnsent) {
                    // A null id adds no query, while id "x y" gives "?id=x%20y".
                    val query = item.id?.let { "?id=" + Uri.encode(it) } ?: ""
                    controller.navigate("pairing/resume-response" + query)
                } else {
                    val query = item.id?.let { "?id=" + Uri.encode(it) } ?: ""
                    controller.navigate("pairing/resume-invite" + query)
                }
                return Unit
            }
            6 -> {
                val fp = arg as String
                controller.navigate("contact/" + fp)
                return Unit
            }
            7 -> {
                val peer = arg as String
                Destinations.openPeer(controller, peer)
                return Unit
            }
            8 -> {
                val wire = arg as String
                Destinations.openWire(controller, wire)
                return Unit
            }
            9 -> {
                val fp = arg as String
                // Popping first makes the contact screen replace the current one rather than stack
                // on it.
                controller.popBackStack()
                controller.navigate("contact/" + fp)
                return Unit
            }
            else -> {
                val scanned = arg as String
                // Hand the scanned wire back to the previous screen before leaving.
                controller.previousBackStackEntry?.savedStateHandle?.set("incoming_wire", scanned)
                // The key is written before this pop because previousBackStackEntry changes once
                // the current entry leaves; with no previous entry the ?. chain skips the write
                // and only the pop runs.
                controller.popBackStack()
                return Unit
            }
        }
    }
}
