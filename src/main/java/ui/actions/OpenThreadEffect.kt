package ui.actions

import androidx.navigation.NavController
import app.pairing.InviteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 收集配对 ViewModel 的 threadToOpen 流，交给 WizardEventCollector 处理导航。
 */
class OpenThreadEffect(val viewModel: InviteViewModel, val navState: NavController) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until threadToOpen completes or the launching effect is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) { viewModel.threadToOpen.collect(WizardEventCollector(navState, 1)) }
}
