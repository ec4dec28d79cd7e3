package app.chat

import app.actions.ContactFlowCollector
import app.navigation.NavActions

/**
 * Suspends while navEventFlow is collected; each emission reaches ContactFlowCollector with both
 * navigation targets.
 */
internal suspend fun PairStateCollector(viewModel: ConversationViewModel, primary: NavActions, secondary: NavActions) {
    viewModel.navEventFlow.collect(
        ContactFlowCollector(7, primary, secondary)
    )
}
