/*
 * Draws the filled error icon tinted with the theme's error color, with a localized string
 * resource as its content description.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R

internal object ErrorIcon : composables.ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        Icon(
            Icons.Default.Error,
            contentDescription = stringResource(R.string.moyu_pending_profile_menu),
            tint = MoyuTheme.moyuColors.error,
        )
    }
}
