/*
 * Fills exportText by running ExportIdentityContinuation on the IO dispatcher, storing an empty
 * string when it yields null.
 */
package ui.me.editor

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext
import app.torneno.account.AppContainer
import app.torneno.account.ExportIdentityContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Loads the export text only once; later calls leave the state untouched.
suspend fun loadIdentityExport(
    repository: AppContainer,
    loadedState: MutableState<Boolean>,
    exportText: MutableState<String>,
) {
    if (!loadedState.value) {
        exportText.value = withContext(Dispatchers.IO) {
            (ExportIdentityContinuation(repository, null) as suspend CoroutineScope.() -> String?)(this) ?: ""
        }
        // Set only after the text is stored, so a cancelled or failing load leaves the flag false
        // and a later call tries again.
        loadedState.value = true
    }
}
