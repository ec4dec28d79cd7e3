/*
 * Suspends while observing this conversation's repository flow, until the calling coroutine is
 * cancelled.
 */
package app.chat

internal suspend fun SentStatusCollector(viewModel: ConversationViewModel) {
    // Each call gets its own null-initialised ObjectRef.
    viewModel.repo.observeConversation(viewModel.conversationId).collect(
        app.actions.ContactFlowCollector(
            9, viewModel, kotlin.jvm.internal.Ref.ObjectRef<Set<String>?>()
        )
    )
}
