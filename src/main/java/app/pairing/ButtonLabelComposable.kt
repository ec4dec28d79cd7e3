/*
 * Renders the generate action's label as centered text; the RowScope receiver means it can only be
 * called inside row content, such as a button's.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

@Composable
fun RowScope.ButtonLabelComposable() {
    Text(
        text = stringResource(R.string.action_generate),
        textAlign = TextAlign.Center,
    )
}
