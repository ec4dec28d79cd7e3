/*
 * Supplies a reusable composable that draws the auto-mirrored back arrow, so it flips in
 * right-to-left layouts. It is labelled with the localized back description for accessibility and
 * tinted with the theme's icon colour.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme

internal val BackIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.cd_back),
        tint = MoyuTheme.moyuColors.iconTint,
    )
}
