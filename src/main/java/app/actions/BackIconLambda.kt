/*
 * Draws the localized back arrow icon, tinted with the theme's icon color, through a stateless
 * object whose invoke is composable.
 */
package app.actions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppTheme
import app.torneno.android.R

object BackIconLambda {
    @Composable
    operator fun invoke() {
        // The auto-mirrored arrow flips for right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back),
            tint = AppTheme.colors.iconTint,
        )
    }
}
