/*
 * Provides a row-scoped composable that shows the localized save-image text centred. The RowScope
 * receiver lets it fill a Material 3 button's content slot directly.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal val OutlinedButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.pairing_action_save_image),
        textAlign = TextAlign.Center,
    )
}
