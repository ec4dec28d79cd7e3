/*
 * Shows the close icon for clearing a paste, with a localized content description and the viewer
 * theme's icon tint.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.ui.res.stringResource
import app.theme.viewerColors
import app.torneno.android.R

internal object ClearPasteIcon : composables.ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(R.string.moyu_composer_clear_paste),
            tint = viewerColors.iconTint,
        )
    }
}
