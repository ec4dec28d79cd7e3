/*
 * A row-scoped composable that shows the permission-denied string resource as centred text
 * wherever row content is expected.
 */
package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.torneno.android.R

internal val PermissionDeniedLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.permission_denied), textAlign = TextAlign.Center)
}
