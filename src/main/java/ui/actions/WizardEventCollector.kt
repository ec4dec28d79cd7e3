package ui.actions

import androidx.navigation.NavController
import kotlinx.coroutines.flow.FlowCollector
import navigation.navigateToThread

/**
 * The pairing wizard's one-shot events: kind 1 (a peer whose thread to open) leaves the wizard for
 * that thread; kind 2 (the wizard is done) leaves it.
 */
class WizardEventCollector(val navState: NavController, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        navState.popBackStack()
        if (kind == 1) navState.navigateToThread(value as String)
    }
}
