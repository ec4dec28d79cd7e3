/*
 * Holds the palette as eleven base colour roles plus alias getters. Each alias except
 * mediaBackground returns one base role, so a screen reading, say, divider gets surfaceVariant.
 */
package app.torneno.design

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The Moyu palette. The constructor holds the base roles; the other names that screens read are
 * views of those roles, so every screen agrees with the Material scheme built from them.
 */
@Immutable
class MoyuColors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val onBackground: Color,
    val surfaceVariant: Color,
    val onSurfaceVariant: Color,
    val surfaceHigh: Color,
    val error: Color,
    val outline: Color,
    val sealBackground: Color,
    val verifiedTint: Color,
) {
    /**
     * Aliases are computed getters with no backing field: they add no state and follow whatever
     * role the palette was built with.
     */
    val accent get() = primary
    val link get() = primary
    val addIconTint get() = primary
    val recordBackground get() = primary
    val cancelBackground get() = error
    val onSurface get() = onBackground
    val primaryText get() = onBackground
    val text get() = onBackground
    val titleText get() = onBackground
    val bodyText get() = onBackground
    val barContent get() = onBackground
    val textMuted get() = onSurfaceVariant
    val muted get() = onSurfaceVariant
    val secondaryText get() = onSurfaceVariant
    val labelText get() = onSurfaceVariant
    val iconTint get() = onSurfaceVariant
    val iconColor get() = onSurfaceVariant
    val closeIconTint get() = onSurfaceVariant
    /**
     * Unverified marks use the muted text colour, while verified ones have their own verifiedTint
     * role.
     */
    val unverifiedTint get() = onSurfaceVariant
    /**
     * onTile and tile resolve to the onSurfaceVariant and surfaceVariant pair, the same
     * content-on-container pairing as the base roles.
     */
    val onTile get() = onSurfaceVariant
    val surfaceLow get() = surfaceVariant
    val tile get() = surfaceVariant
    val cardBackground get() = surfaceVariant
    val listItemContainer get() = surfaceVariant
    val divider get() = surfaceVariant
    val dividerColor get() = surfaceVariant
    val topBarContainer get() = background
    val appBarBackground get() = background
    val barBackground get() = background
    val containerColor get() = background
    /**
     * This is the only alias fixed to a constant, so it is black in both the light and dark
     * palettes.
     */
    val mediaBackground get() = Color.Black
    val ink get() = onBackground
    val card get() = surfaceVariant
}
