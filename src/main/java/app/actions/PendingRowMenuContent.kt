/*
 * Draws one dropdown menu entry for a pending row inside a ColumnScope and reports the chosen row
 * to onSelect.
 */
package app.actions

import composables.ComposableContent1

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import pairing.PendingItem

class PendingRowMenuContent(
    private val label: String,
    private val onSelect: (PendingItem) -> Unit,
    private val row: PendingItem,
    private val expanded: MutableState<Boolean>,
) : ComposableContent1<ColumnScope>(), @androidx.compose.runtime.Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(c: ColumnScope) {
        // A click reports the row first, then sets expanded to false so the menu closes.
        DropdownMenuItem(
            text = { Text(label) },
            onClick = { onSelect.invoke(row); expanded.value = false },
        )
    }
}
