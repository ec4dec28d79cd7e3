package ui.actions

import androidx.navigation.NavController
import app.pairing.InviteViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 收集配对 ViewModel 的 wizardDone 流，交给 WizardEventCollector 处理导航。
 */
class LeaveWizardEffect(val viewModel: InviteViewModel, val navState: NavController) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Each wizardDone value goes to WizardEventCollector kind 2 while the effect runs.
     */
    override suspend fun invoke(scope: CoroutineScope) { viewModel.wizardDone.collect(WizardEventCollector(navState, 2)) }
}
