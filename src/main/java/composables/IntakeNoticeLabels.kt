package composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** The pairing error dialog's button labels: add a contact for NO_CONTACTS, else OK. */
object IntakeNoticeLabels {
    val noContactsLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cc_add_link)) }
    val defaultLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_ok)) }
}
