/*
 * Holds reusable composable button labels for the contact screen's dialogs. Each label is a
 * RowScope lambda that reads its text from string resources, so dialog buttons can share one
 * instance instead of building a new lambda each time.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** Button labels of the contact screen's dialogs. */
object ContactComposables {
    val clearConfirmText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.contact_clear)) }
    val renameConfirmText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.contact_rename_save)) }
    val deleteConfirmText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.contact_unpair)) }
}

object ContactScreenSingletons {
    /**
     * Shared label for the dismiss buttons.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.dialog_cancel)) }
}
