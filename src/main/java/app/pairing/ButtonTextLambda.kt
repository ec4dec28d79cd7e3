/*
 * Holds a row-scoped composable that shows the localized save text centred. The RowScope receiver
 * lets it be passed straight in as a Material 3 button's content slot.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal val ButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.pairing_action_save),
        textAlign = TextAlign.Center,
    )
}
