/*
 * Draws the close icon with a localized content description and the theme's icon tint.
 */
package ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R
import app.torneno.design.MoyuTheme

internal class CloseIconSlot {
    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Close,
            stringResource(R.string.wc_move_disclosed_dialog_close_content_description),
            tint = MoyuTheme.moyuColors.iconColor,
        )
    }

    /**
     * The slot holds no state, so this one shared instance can be reused wherever a close icon is
     * needed.
     */
    companion object {
        val instance = CloseIconSlot()
    }
}
