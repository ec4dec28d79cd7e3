package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** Labels of the dialog buttons: the delete-invite dialog's two, and the confirm dialog's action. */
object ButtonStrings {
    val deleteConfirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_delete)) }
    val deleteDismissLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
    val secondaryLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_confirm)) }
}
