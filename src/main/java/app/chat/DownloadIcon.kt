/*
 * A composable lambda that draws the filled AddCircleOutline icon, with the localized download
 * string as its content description and the theme's add-icon tint.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R

internal val DownloadIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.AddCircleOutline,
        stringResource(R.string.download),
        tint = MoyuTheme.moyuColors.addIconTint,
    )
}
