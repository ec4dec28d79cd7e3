package app.chat

/**
 * Suspends while the conversation for viewModel.conversationId is observed; every emission goes to
 * ContactFlowCollector.
 */
private suspend fun SelectionCollector(viewModel: ConversationViewModel) {
    viewModel.repo.observeConversation(viewModel.conversationId).collect(
        app.actions.ContactFlowCollector(
            9, viewModel, kotlin.jvm.internal.G_2()
        )
    )
}
