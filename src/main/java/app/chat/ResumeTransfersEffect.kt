/*
 * Resumes the view model's transfers on reload, but only once the counter is above zero.
 */
package app.chat

import androidx.compose.runtime.MutableIntState

internal class ResumeTransfersEffect(
    private val counter: MutableIntState,
    private val viewModel: ConversationViewModel,
) {
    suspend fun reload() {
        if (counter.intValue > 0) viewModel.resumeTransfers()
    }
}
