package ui.actions

import androidx.navigation.NavController
import app.pairing.InviteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 收集配对 ViewModel 的 wizardDone 流，交给 CollectBlock 处理导航。
 */
class CollectOtherStateEffect(val viewModel: InviteViewModel, val navState: NavController) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Each wizardDone value goes to CollectBlock kind 2 while the effect runs.
     */
    override suspend fun invoke(scope: CoroutineScope) { viewModel.wizardDone.collect(CollectBlock(navState, 2)) }
}
