/*
 * Renders one row of the conversation list, with a centered time header above the row when it
 * starts a new time block. It reads the shared State holders, such as progress, selection,
 * playback and flags, during composition, so the row recomposes when any of them changes. It then
 * hands the derived flags and callbacks to MediaBubbles.itemRow. Every user action is routed to
 * ConversationViewModel, together with the mutable states it needs to update.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.design.AppTheme
import app.torneno.design.ChatDimens
import app.media.MessageKey
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class GalleryItemContent(
    private val items: List<ThreadRow>,
    private val itemsByKey: Map<String, List<ThreadRow>>,
    private val previousItems: State<List<ThreadRow>>,
    private val progressByKey: State<Map<String, Float>>,
    private val selectedKeys: State<Set<String>>,
    private val playingKey: State<String?>,
    private val flaggedItems: State<Set<MessageKey>>,
    private val selectedItems: State<List<ThreadRow>>,
    private val viewModel: ConversationViewModel,
    private val targetKeyState: MutableState<String?>,
    private val downloadingState: MutableState<Boolean>,
    private val voiceOnState: MutableState<Boolean>,
    private val context: Context,
    private val forwardAskedState: MutableState<Boolean>
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The previous row is looked up in the live list state, not in the items snapshot. For
        // index 0, getOrNull(-1) returns null, so the first row always gets a header.
        val prevItem = previousItems.value.getOrNull(index - 1)
        // A header is shown when the gap is strictly over 600,000 ms, which is ten minutes. For
        // example, rows at 09:00 and 09:12 differ by 720,000 ms and get a header. Rows exactly ten
        // minutes apart do not.
        val showDate = prevItem == null || item.message.timestamp - prevItem.message.timestamp > 10 * 60 * 1000

        if (showDate) {
            val now = System.currentTimeMillis()
            val locale = Locale.getDefault()
            val zoneId = ZoneId.systemDefault()
            val instant = Instant.ofEpochMilli(item.message.timestamp).atZone(zoneId)
            val currentInstant = Instant.ofEpochMilli(now).atZone(zoneId)
            // The comparison uses the device's default time zone. A message from the same local
            // calendar day shows only a short time. An older one shows a short date with the time.
            val formatter = if (instant.toLocalDate() == currentInstant.toLocalDate()) {
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            } else {
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            }
            val dateStr = formatter.withLocale(locale).format(instant)
            Text(
                text = dateStr,
                style = MaterialTheme.typography.labelSmall,
                color = AppTheme.colors.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = ChatDimens.pad)
                    .wrapContentWidth()
            )
        }

        val progress = progressByKey.value[item.key]
        // A row counts as selected if the selection set holds either its message id or its own row
        // key.
        val isSelected = selectedKeys.value.contains(item.message.id) || selectedKeys.value.contains(item.key)
        val isPlaying = playingKey.value == item.key
        // Only rows with an outStatus can be flagged. The lookup key is built from that status's
        // id and index.
        val isFlagged = item.outStatus?.let { MessageKey(it.id, it.index) in flaggedItems.value } ?: false
        // Selection mode is on whenever at least one item is selected.
        val selectionMode = selectedItems.value.isNotEmpty()
        // With no group entry for this message id, the row is counted as a group of one. The empty
        // fallback on the next line then makes isMedia false.
        val totalGroup = itemsByKey[item.message.id]?.size ?: 1
        val grouped = itemsByKey[item.message.id] ?: emptyList()
        // A group counts as media only when it has several rows and every row passes the kind-2 check
        val isMedia = grouped.size > 1 && grouped.all { it.outStatus?.kind == 2 && GroupRules.isGroupable(it) }

        // remember keeps one lambda instance across recompositions. It ignores both arguments and
        // only sets forwardAskedState.
        val onForward = remember {
            { _: ThreadRow, _: String -> forwardAskedState.value = true }
        }

        // The scope is needed so that Modifier.animateItem can animate the row when it is
        // inserted, removed or moved.
        with(scope) {
            // Each callback passes the affected row to the view model. openRow also receives the
            // target key, downloading and voice states so that it can update them.
            MediaBubbles.itemRow(
                item = item,
                progress = progress,
                isSelected = isSelected,
                isPlaying = isPlaying,
                isFlagged = isFlagged,
                selectionMode = selectionMode,
                onOpen = { 
                    viewModel.openRow(it, targetKeyState, downloadingState, voiceOnState)
                },
                onRetrySend = { 
                    viewModel.retrySend(it, voiceOnState)
                },
                onEdit = { viewModel.editRow(it, context) },
                onCopy = {
                    viewModel.copyRow(it, context)
                },
                onDelete = { viewModel.deleteRow(it) },
                onReopenCard = { viewModel.reopenSealCard(it) },
                totalGroup = totalGroup,
                isMedia = isMedia,
                onForward = onForward,
                onCancel = { viewModel.clearSharing(it) },
                modifier = Modifier.animateItem()
            )
        }
    }
}
