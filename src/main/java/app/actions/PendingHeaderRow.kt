/*
 * Draws the label row that separates the pending invites and responses from the rest of the
 * contact list. It uses label typography, the theme's label color and a test tag, so UI tests can
 * find the section.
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
 * Header above the pending rows. It takes LazyItemScope so it can be passed as lazy
 * item content.
 */
object PendingHeaderRow {
    /**
     * The LazyItemScope argument is not used. The header fills the width by itself.
     */
    @Composable
    operator fun invoke(it: LazyItemScope) {
        // Horizontal and vertical padding come from separate dimensions, so the header's insets
        // can be tuned apart from the list rows.
        Text(
            stringResource(R.string.contactlist_pending),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = ChatDimens.horizontalPadding, vertical = ChatDimens.verticalPadding)
                .testTag("contactlist-pending"),
            style = MaterialTheme.typography.labelLarge,
            color = AppTheme.colors.labelText,
        )
    }
}
