/*
 * Back-arrow icon composable that mirrors in right-to-left layouts, with a localized description
 * and the theme's icon tint.
 */
package about

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import design.AppTheme
import app.torneno.android.R

/**
 * One shared instance; the string resource and theme are read only when it runs in composition.
 */
internal val AboutBackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.back),
        tint = AppTheme.colors.iconTint,
    )
}
