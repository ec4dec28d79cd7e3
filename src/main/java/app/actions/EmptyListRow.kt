/*
 * Shows a single text row saying the contact list is empty. It uses the secondary text color and a
 * test tag, so UI tests can check that the empty state appears.
 */
package app.actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import app.torneno.design.ChatDimens
import app.torneno.android.R

/**
 * Row shown when the contact list is empty. It takes LazyItemScope so it fits a lazy item slot.
 */
object EmptyListRow {
    /**
     * The LazyItemScope argument is not used. The row fills the width itself instead of relying on
     * item modifiers.
     */
    @Composable
    operator fun invoke(it: LazyItemScope) {
        // Width is set before padding, so the content padding sits inside the full-width row.
        Text(
            stringResource(R.string.contactlist_empty),
            modifier = Modifier
                .fillMaxWidth()
                .padding(ChatDimens.contentPadding)
                .testTag("contactlist-empty"),
            style = MaterialTheme.typography.bodyMedium,
            color = AppTheme.colors.secondaryText,
        )
    }
}
