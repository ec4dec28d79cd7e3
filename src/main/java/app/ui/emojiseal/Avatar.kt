/*
 * Draws an avatar as a circle filled from the card's hue, with its initial centred in white.
 */
package app.ui.emojiseal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.pairing2.AvatarCard

/** A round avatar of [size] for [card]. */
@Composable
fun drawAvatar(card: AvatarCard, size: Dp) {
    // Saturation 0.45 and value 0.8 are fixed, so avatars differ only in hue and the white initial
    // sits on a mid-tone fill.
    Box(
        Modifier.size(size).clip(CircleShape).background(Color.hsv(card.hue, 0.45f, 0.8f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(card.initial, color = Color.White)
    }
}
