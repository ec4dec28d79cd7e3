/*
 * Two fixed MoyuColors instances are built from ARGB literals. The dark one swaps the light
 * backgrounds for dark ones and uses lighter primary, error and verifiedTint values.
 */
package app.torneno.design

import androidx.compose.ui.graphics.Color

/** The light and dark Moyu palettes that ProvideTheme picks from. */
object MoyuPalettes {
    @JvmField
    val light = MoyuColors(
        primary = Color(0xFF3A6EA5),
        onPrimary = Color.White,
        background = Color(0xFFFCFCFD),
        onBackground = Color(0xFF1B1C1E),
        surfaceVariant = Color(0xFFEEF0F3),
        onSurfaceVariant = Color(0xFF5C6168),
        surfaceHigh = Color(0xFFDDE3EA),
        error = Color(0xFFBA1A1A),
        outline = Color(0xFFC3C7CD),
        sealBackground = Color(0xFFF4F1EA),
        verifiedTint = Color(0xFF2E7D32),
    )

    /**
     * Same role set as light; only the values differ.
     */
    @JvmField
    val dark = MoyuColors(
        primary = Color(0xFF9CC3F0),
        onPrimary = Color(0xFF0D2A47),
        background = Color(0xFF121315),
        onBackground = Color(0xFFE3E3E6),
        surfaceVariant = Color(0xFF24272B),
        onSurfaceVariant = Color(0xFFA9AEB5),
        surfaceHigh = Color(0xFF33383E),
        error = Color(0xFFFFB4AB),
        outline = Color(0xFF4A4F55),
        sealBackground = Color(0xFF2B2924),
        verifiedTint = Color(0xFF81C784),
    )
}
