package ui.actions

import androidx.navigation.NavController
import app.pairing.InviteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 收集配对 ViewModel 的 stepIndex 流，交给 CollectBlock 处理导航。
 */
class CollectOtherStateEffect(val viewModel: InviteViewModel, val navState: NavController) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Each stepIndex value goes to CollectBlock kind 2 while the effect runs.
     */
    override suspend fun invoke(scope: CoroutineScope) { viewModel.stepIndex.collect(CollectBlock(navState, 2)) }
}
