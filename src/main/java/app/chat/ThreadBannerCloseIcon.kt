/*
 * Singleton composable lambda that draws the Close icon with a localized content description and
 * the theme's iconTint.
 */
package app.chat

import composables.ComposableContent0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.design.MoyuTheme
import app.torneno.android.R

internal object ThreadBannerCloseIcon : ComposableContent0(), @androidx.compose.runtime.Composable () -> Unit {
@Composable
override fun invoke() {
    // The content description lets screen readers announce the icon.
    Icon(Icons.Default.Close, stringResource(R.string.thread_banner_close), tint = MoyuTheme.colors.iconTint)
}
}
