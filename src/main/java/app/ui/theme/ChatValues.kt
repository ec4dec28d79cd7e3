/*
 * Spacing constants for the inline conversation, plus a shortcut to the current Material colour
 * scheme.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** Spacing of the inline conversation layout. */
object Spacing {
    val screenPadding = 24.dp
    val textGap = 8.dp
    val listPadding = 8.dp
}

/**
 * Readable only in composition, as MaterialTheme.colorScheme is.
 */
val colorScheme: ColorScheme
    @Composable get() = MaterialTheme.colorScheme
