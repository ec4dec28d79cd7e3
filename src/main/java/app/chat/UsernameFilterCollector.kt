/*
 * Reshapes each emitted contact list against the view model's conversationId. Mode 0 passes on the
 * first contact with that username, or null if there is none, and any other mode passes on the
 * list without such contacts.
 */
package app.chat

import app.torneno.shared.model.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameFilterCollector(
    private val mode: Int,
    private val downstream: FlowCollector<Any?>,
    private val viewModel: ConversationViewModel,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> downstream.emit((value as List<Contact>).firstOrNull { it.username == viewModel.conversationId })
            else -> downstream.emit((value as List<Contact>).filter { it.username != viewModel.conversationId })
        }
    }
}
