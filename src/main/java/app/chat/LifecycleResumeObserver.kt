/*
 * Drives the conversation view model from lifecycle events. On resume it settles any leftover
 * share result and restarts queue display and refresh. On pause it stops dequeuing and releases
 * resources, and on stop it clears tracked jobs. The resumedFlag and counter values outlive single
 * events, which lets later resumes be counted.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class LifecycleResumeObserver(
    private val viewModel: ConversationViewModel,
    private val resumedFlag: Ref.BooleanRef,
    private val counter: MutableIntState,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // A false canDequeue means queue display was stopped, so the current item, or else
                // the pending one, goes to ShareResultJob by message id and both slots are emptied
                // before dequeuing restarts.
                if (!viewModel.canDequeue) {
                    val shareResult = viewModel.currentItem ?: viewModel.pendingItem
                    if (shareResult != null) {
                        viewModel.currentItem = null
                        viewModel.launchJob("settle share result", null, ShareResultJob(viewModel, shareResult.messageId))
                    }
                    viewModel.pendingItem = null
                }
                viewModel.canDequeue = true
                viewModel.showNextItem()
                viewModel.active = true
                viewModel.viewModelScope.launch(block = RefreshSealCardJob(viewModel))
                // The first resume only sets the flag, and every later resume adds one to counter,
                // so resume, pause, resume leaves it at 1.
                if (resumedFlag.element) counter.intValue++
                resumedFlag.element = true
            }
            Lifecycle.Event.ON_PAUSE -> {
                viewModel.canDequeue = false
                viewModel.queueJob?.cancel(); viewModel.queueJob = null
                viewModel.release()
            }
            Lifecycle.Event.ON_STOP -> viewModel.jobTracker.clear()
            else -> {}
        }
    }
}
