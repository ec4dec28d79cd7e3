/*
 * Collects the given flow into an InviteStateCollector built from the view model, so run suspends
 * for as long as collection lasts.
 */
package app.pairing

import app.state.InviteStateCollector
import kotlinx.coroutines.flow.Flow

internal class StateCollector internal constructor(
    private val flow: Flow<Any?>,
    private val viewModel: InviteViewModel,
) {
    internal suspend fun run() {
        this.flow.collect(InviteStateCollector(this.viewModel, 1))
    }
}
