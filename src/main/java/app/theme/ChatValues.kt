package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The base spacing step; the hold-to-talk bar cancels after a slide of half of it. */
val standardSpacing = 16.dp

/** The colours of the full-screen media viewer and the paste bar's clear icon. */
object viewerColors {
    val iconTint: Color
        @Composable get() = appColors().onSurfaceVariant
}
