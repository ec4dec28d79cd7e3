/*
 * Collects the notice flow with a kind-0 ResultCollector, so notices are shown as snackbars one
 * after another; run suspends until the flow completes.
 */
package app.pairing

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.actions.ActionDispatcher

class SnackbarObserver(
    private val flow: kotlinx.coroutines.flow.Flow<ReceiveNotice>,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val onActionPerformed: ActionDispatcher,
) {
    suspend fun run() {
        flow.collect(
            ResultCollector(snackbarHostState, context, onActionPerformed, 0),
        )
    }
}
