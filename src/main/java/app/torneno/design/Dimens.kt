package app.torneno.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Spacing, sizes and shapes of the chat and list screens. */
object ChatDimens {
    val gap = 8.dp
    val pad = 16.dp
    val textH = 12.dp
    val textV = 8.dp
    val innerSpacing = 4.dp
    val labelGap = 4.dp
    val rowGap = 8.dp
    val itemGap = 8.dp
    val itemSpacing = 8.dp
    val panelGap = 12.dp
    val rowSpacing = 12.dp
    val cardPadding = 12.dp
    val verticalPadding = 12.dp
    val contentPadding = 16.dp
    val horizontalPadding = 16.dp
    val barStartPadding = 16.dp
    val iconSize = 16.dp
    val smallRing = 24.dp
    val screenPadding = 24.dp
    val sectionSpacing = 24.dp
}

object ChatSpacing {
    val barMinHeight = 48.dp
}

object ChatSizes {
    val barHeight = 48.dp
}

object ChatShapes {
    val radius = 24.dp
    val cardRadius = 12.dp
    /** Four times the border width, as callers draw with stroke / 4. */
    val stroke = 4.dp
}

object Spacing {
    /** Four units make a dp-wide hairline a quarter unit thick. */
    val unit = 4.dp
    val xs = 4.dp
    val md = 16.dp
}

object Dimensions {
    /** Base grid step in dp, as a plain number. */
    const val base = 4
}

object Dimens {
    val thumbnailMax = 240.dp
    val thumbnailMin = 80.dp
}

object MoyuDimens {
    val avatarSize = 40.dp
    val barWidth = 3.dp
    val barsHeight = 48.dp
    val overlaySize = 180.dp
}

object MoyuShapes {
    val cornerRadius = 24.dp
}

object ShapeDefaults {
    val Card = 12.dp
    val cornerRadius = 12.dp
}

/** Type scale: the sizes the typography is built from. */
object TypeScale {
    val display = 32.sp
    val title = 22.sp
    val bodyLarge = 16.sp
    val body = 14.sp
    val small = 12.sp
    val emojiFontSize = 22.sp

    val colors: MoyuColors
        @Composable get() = LocalMoyuColors.current
}

/** The palette of the voice overlay: the current Moyu colours. */
object OverlayTheme {
    val colors: MoyuColors
        @Composable get() = LocalMoyuColors.current
}

object AppTheme {
    val colors: MoyuColors
        @Composable get() = LocalMoyuColors.current
}
