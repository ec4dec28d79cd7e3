/*
 * Supplies the app theme. It picks a light or dark palette, derives a Material 3 color scheme from
 * it, and publishes the palette through a composition local so custom and Material colors agree.
 * The object's accessors read that local, and the text helper builds styles whose line height
 * scales with font size.
 */
package app.torneno.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.torneno.design.MoyuPalettes
import app.torneno.design.MoyuColors

/**
 * Outside ProvideTheme, readers get the light palette, and because the local is static, changing
 * the provided value recomposes the whole content rather than only its readers.
 */
val LocalMoyuColors = staticCompositionLocalOf { DefaultMoyuColors() }

@Composable
fun ProvideTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val moyuColors = if (darkTheme) MoyuPalettes.dark else MoyuPalettes.light
    // Secondary reuses primary and surface reuses background, so the palette needs no separate
    // secondary or surface colors.
    val materialColors = if (darkTheme) {
        darkColorScheme(
            primary = moyuColors.primary,
            onPrimary = moyuColors.onPrimary,
            secondary = moyuColors.primary,
            onSecondary = moyuColors.onPrimary,
            background = moyuColors.background,
            onBackground = moyuColors.onBackground,
            surface = moyuColors.background,
            onSurface = moyuColors.onBackground,
            surfaceVariant = moyuColors.surfaceVariant,
            onSurfaceVariant = moyuColors.onSurfaceVariant,
            error = moyuColors.error,
            outline = moyuColors.outline
        )
    } else {
        lightColorScheme(
            primary = moyuColors.primary,
            onPrimary = moyuColors.onPrimary,
            secondary = moyuColors.primary,
            onSecondary = moyuColors.onPrimary,
            background = moyuColors.background,
            onBackground = moyuColors.onBackground,
            surface = moyuColors.background,
            onSurface = moyuColors.onBackground,
            surfaceVariant = moyuColors.surfaceVariant,
            onSurfaceVariant = moyuColors.onSurfaceVariant,
            error = moyuColors.error,
            outline = moyuColors.outline
        )
    }

    CompositionLocalProvider(LocalMoyuColors provides moyuColors) {
        MaterialTheme(colorScheme = materialColors, content = content)
    }
}

object MoyuTheme {
    val colors: MoyuColors
        @Composable get() = LocalMoyuColors.current

    /**
     * JvmName avoids a JVM signature clash between this getter and getMoyuColors(), which would
     * otherwise both be named getMoyuColors.
     */
    val moyuColors: MoyuColors
        @JvmName("moyuColors") @Composable get() = LocalMoyuColors.current

@Composable
fun getMoyuColors(): MoyuColors = LocalMoyuColors.current

/**
 * Line height is 1.4 times the font size, so 16.sp gives 22.4.sp.
 */
fun textStyleWithLineHeight(size: TextUnit, weight: FontWeight): TextStyle {
    return TextStyle(
        fontSize = size,
        fontWeight = weight,
        lineHeight = size * 1.4
    )
}
}
