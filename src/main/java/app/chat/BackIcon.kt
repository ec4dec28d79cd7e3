/*
 * Supplies a back-arrow icon that auto-mirrors in right-to-left layouts, with a localised content
 * description and the theme's icon tint.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R

/**
 * The getter returns a new composable lambda on every read.
 */
internal val BackIcon: @Composable () -> Unit
get() = @Composable {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.content_desc_back),
            tint = MoyuTheme.moyuColors.iconTint
        )
    }
