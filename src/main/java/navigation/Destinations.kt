package navigation

import android.net.Uri
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import ui.actions.TabItemKind

/** Where a paste, a scan or a tap leads: a thread, the pairing wizard or a main tab. */
object Destinations {
    @JvmStatic
    fun openThread(nav: NavController, peerUsername: String) {
        nav.navigate("conversation/" + Uri.encode(peerUsername))
    }

    /** Opens the pairing wizard as redeemer of [wire], an invite or a response. */
    @JvmStatic
    fun openPairing(nav: NavController, wire: String) {
        nav.navigateRedeemer(wire)
    }

    @JvmStatic
    fun openPeer(nav: NavController, peerUsername: String) = openThread(nav, peerUsername)

    @JvmStatic
    fun openWire(nav: NavController, wire: String) = openPairing(nav, wire)

    /** Back to "main" and to [tab] there, kept under "main_tab". */
    @JvmStatic
    fun openTab(nav: NavController, tab: TabItemKind) {
        nav.popBackStack("main", false)
        nav.getBackStackEntry("main").savedStateHandle["main_tab"] = tab.route
    }
}

fun NavController.navigateToThread(peerUsername: String) = Destinations.openThread(this, peerUsername)

/** The wizard takes a received wire from its entry's "incoming_wire", as it does from a scan. */
fun NavController.navigateRedeemer(wire: String?) {
    navigate("pairing/redeemer")
    if (wire != null) currentBackStackEntry?.savedStateHandle?.set("incoming_wire", wire)
}

/** Sign-out: the partial wipe (contacts gone, container dropped, app restarted). */
fun signOut(context: android.content.Context, appState: app.torneno.account.AppContainer) {
    appState.workScope.launch { ui.actions.partialWipeTask(context, appState) }
}
