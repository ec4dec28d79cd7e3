package ui.actions

import androidx.navigation.NavController
import app.pairing.InviteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 收集配对 ViewModel 的 threadToOpen 流，交给 CollectBlock 处理导航。
 */
class CollectUpdatesEffect(val viewModel: InviteViewModel, val navState: NavController) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until threadToOpen completes or the launching effect is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) { viewModel.threadToOpen.collect(CollectBlock(navState, 1)) }
}
