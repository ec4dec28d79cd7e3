package app.chat

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * Suspends for as long as shareRequestFlow is collected; cancelling the calling coroutine stops it.
 */
internal suspend fun ShareRequestCollector(viewModel: ConversationViewModel, owner: LifecycleOwner, context: Context) {
    viewModel.shareRequestFlow.collect(app.pairing.ResultCollector(owner, viewModel, context))
}
