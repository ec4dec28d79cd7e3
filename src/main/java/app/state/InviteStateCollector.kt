package app.state

import app.pairing.InviteViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands values to the pairing view model: with [kind] 0 each value is a finished share, which
 * confirms the shown offer; otherwise each value is a text handed in, which is submitted.
 */
class InviteStateCollector(private val viewModel: InviteViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) viewModel.confirmPairing(shared = true, proceed = true)
        else if (value is String) viewModel.submitWireText(value)
    }
}
