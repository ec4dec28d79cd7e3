package app.chat

import app.actions.ContactFlowCollector
import app.navigation.NavActions

/**
 * Suspends while navEventFlow is collected; each emission reaches ContactFlowCollector with both
 * navigation targets.
 */
internal suspend fun NavEventCollector(viewModel: ConversationViewModel, openPeer: NavActions, openWire: NavActions) {
    viewModel.navEventFlow.collect(
        ContactFlowCollector(7, openPeer, openWire)
    )
}
