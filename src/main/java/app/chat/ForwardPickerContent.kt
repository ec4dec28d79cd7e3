/*
 * Shows the forward picker: a placeholder message when there are no sessions, otherwise a lazy
 * column of session rows that report selection through onSelect.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R
import ui.main.EffectLambda

@Composable
internal fun ForwardPickerContent(items: List<SessionDisplayData>, onSelect: EffectLambda) {
    // An empty list shows secondary-coloured text rather than an empty column.
    if (items.isEmpty()) {
        Text(text = stringResource(R.string.forward_picker_empty), color = MoyuTheme.moyuColors.secondaryText)
    } else {
        val forwardLazyList = ForwardLazyList(items, onSelect)
        LazyColumn(content = forwardLazyList)
    }
}
