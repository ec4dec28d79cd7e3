package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
private fun ThreadBannerCloseIcon() {
    // Close icon with a localized content description, using the theme's icon tint.
    Icon(Icons.Default.Close, stringResource(R.string.thread_banner_close), tint = MoyuTheme.colors.iconTint)
}
