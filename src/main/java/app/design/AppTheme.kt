package app.design

import androidx.compose.ui.unit.dp

typealias AppTheme = app.torneno.design.AppTheme

object AppShapes {
    val cornerRadius = 8.dp
    /** Four times the border width, as callers draw with borderWidth / 4. */
    val borderWidth = 4.dp
}
