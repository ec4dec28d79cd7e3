/*
 * Wraps raw Float and Long values as Dp and a packed Color, then calls Ring.
 */
package app.chat

import androidx.compose.runtime.Composable

@Composable
private fun RingContent(
    modifier: Float?,
    color: Float,
    style: Long,
) {
    Ring(modifier, androidx.compose.ui.unit.Dp(color), androidx.compose.ui.graphics.Color(style.toULong()))
}
