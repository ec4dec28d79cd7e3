/*
 * Shows a delete text button in a row only when there is a pairing id. Clicking it deletes
 * nothing; it only sets confirmDelete to true and leaves the deletion to whatever reads that flag.
 */
package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
private fun RowScope.PairingDeleteAction(
    pairingId: String?,
    confirmDelete: MutableState<Boolean>,
) {
    // A null id draws no button.
    if (pairingId == null) return
    TextButton(
        onClick = { confirmDelete.value = true },
        modifier = Modifier.testTag("pairing-delete"),
        content = PairingComposables.deleteButtonContent,
    )
}
