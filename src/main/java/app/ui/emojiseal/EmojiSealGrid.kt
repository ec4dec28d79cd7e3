/*
 * Shows a list of emoji strings as fixed 40 dp rounded, bordered tiles, or a muted placeholder
 * string when the list is empty. Exactly eight emojis split into two rows of four, while any other
 * non-empty count stays on one row however long it is, and the rows stack centred in a column.
 */
package app.ui.emojiseal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.torneno.android.R
import app.design.AppShapes
import app.torneno.design.ChatDimens
import app.torneno.design.TypeScale
import app.torneno.design.MoyuTheme

@Composable
fun EmojiSealGrid(emojis: List<String>) {
    val visualIdSize: Dp = 40.dp
    // Eight emojis are laid out as two rows of four.
    val rows = if (emojis.isEmpty()) {
        emptyList<List<String>>()
    } else if (emojis.size == 8) {
        listOf(
            emojis.subList(
                0,
                4
            ), emojis.subList(4, 8)
        )
    } else {
        // Counts other than zero and eight, such as 5 or 9, give one row holding every emoji.
        listOf(emojis)
    }
    if (rows.isEmpty()) {
        Text(
            text = stringResource(
                R.string.visual_identity_seal
            ), color = MoyuTheme.getMoyuColors().textMuted, style = MaterialTheme.typography.bodyMedium
        )
        // Returning here keeps the empty case from drawing an empty Column.
        return
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(ChatDimens.rowGap),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        rows.forEachIndexed { rowIndex, rowEmojis ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    ChatDimens.itemGap
                ), verticalAlignment = Alignment.Top
            ) {
                rowEmojis.forEachIndexed { index, emoji ->
                    Box(
                        modifier = Modifier.size(
                            visualIdSize
                        )
                            .clip(RoundedCornerShape(AppShapes.cornerRadius))
                            .background(MoyuTheme.getMoyuColors().sealBackground)
                            .border(
                                AppShapes.borderWidth / 4,
                                MoyuTheme.getMoyuColors().outline,
                                RoundedCornerShape(
                                    AppShapes.cornerRadius
                                )
                            )
                            .testTag("seal-emoji-" + (rowIndex * 4 + index)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = emoji,
                            fontSize = TypeScale.emojiFontSize
                        )
                    }
                }
            }
        }
    }
}
