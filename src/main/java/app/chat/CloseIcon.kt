/*
 * A composable lambda that draws the filled Close icon, with the localized close string as its
 * content description and the theme's close-icon tint.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R

internal val CloseIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Close,
        stringResource(R.string.close),
        tint = MoyuTheme.moyuColors.closeIconTint,
    )
}
