/*
 * Draws chat message rows in Compose: text, image, video and voice bubbles, plus the outbound
 * status line, the retry badge and the unread dot. MessageRow is the entry point. It picks a
 * bubble from the attachment kind, where a null item means a text message, and wraps it in a tap
 * and long-press target that owns a dropdown menu. The media bubbles share the attachment status
 * string. States in inProgressStates draw a progress ring, and "expired", "corrupt" and "awaiting"
 * draw a label from stateLabelRes. A null ringFrac always means an indeterminate ring.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.chat.dao.ChatMessage
import app.chat.OutLine
import app.chat.media.isResendable
import app.chat.media.loadImage
import app.chat.media.messageLabel
import app.chat.outbox.OutboxEntry
import app.chat.ResultHandler
import app.chat.text.messagePreview
import app.chat.theme.AppTheme
import app.chat.theme.BubbleShapes
import app.chat.theme.BubbleSizes
import app.torneno.design.ChatDimens
import app.chat.theme.Palette
import app.chat.viewer.GalleryCallbacks
import app.chat.ChatComposerUtils.stateLabelRes
import app.chat.ChatComposerUtils.statusDisplay
import app.chat.dao.ShareVisibility
import app.torneno.android.R

// Attachment states that show a progress ring.
val inProgressStates = setOf("encrypting", "uploading", "pending", "downloading")

@Composable
fun ImageBubble(item: app.chat.dao.DownloadStateInfo, ringFrac: Float?, wifi: Boolean) {
    // Bubble dimensions come from the attachment's stored width and height, so the layout size is
    // known before any bitmap loads.
    val (w, h) = BubbleSize(item.width, item.height)
    // Converts the Dp cap to pixels at the current density, because loadImage takes its decode
    // bound in pixels.
    val maxPx = with(LocalDensity.current) { BubbleSizes.imageMax.roundToPx() }
    val img = loadImage(path = item.path, maxDimPx = maxPx, videoFrame = false, status = item.status)
    Box(
        modifier = Modifier.size(w, h).clip(RoundedCornerShape(BubbleShapes.radius))
            .background(AppTheme.colors.bubbleBackground),
        contentAlignment = Alignment.Center,
    ) {
        // Without a bitmap, the bubble shows only its background color plus whatever the overlay
        // draws.
        if (img != null) {
            Image(
                bitmap = img, contentDescription = stringResource(R.string.image_message),
                modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop,
            )
        }
        // Declared after the Image, so the overlay draws on top of it; for states such as "ready"
        // it draws nothing and the picture stays uncovered.
        MediaStateOverlay(item, ringFrac, wifi)
    }
}

/**
 * Needs the BoxScope receiver for matchParentSize, so the scrim or placeholder covers exactly the
 * bubble it is placed in.
 */
@Composable
fun BoxScope.MediaStateOverlay(item: app.chat.dao.DownloadStateInfo, ringFrac: Float?, wifi: Boolean) {
    val state = item.status
    // Any status outside both branches produces no UI at all.
    when {
        state in inProgressStates -> Box(
            modifier = Modifier.matchParentSize().background(AppTheme.colors.scrim),
            contentAlignment = Alignment.Center,
        ) {
            Ring(ringFrac, BubbleSizes.ringSize, Palette.onScrim)
        }
        state == "expired" || state == "corrupt" || state == "awaiting" -> {
            // Throws if stateLabelRes gives no label for one of these three states, so it must
            // map each of them, whatever the wifi flag.
            val labelRes = requireNotNull(stateLabelRes(state, wifi))
            // The spinner is added only for "awaiting" while off wifi. For example, awaiting with
            // wifi=false shows the label over an indeterminate ring, while wifi=true shows the
            // label alone.
            Placeholder(stringResource(labelRes), state == "awaiting" && !wifi)
        }
    }
}

@Composable
fun BoxScope.Placeholder(text: String, showRing: Boolean) {
    // The opaque bubble background hides any image already drawn underneath, so the label stays
    // readable.
    Box(
        modifier = Modifier.matchParentSize().background(AppTheme.colors.bubbleBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(ChatDimens.gap),
            verticalArrangement = Arrangement.spacedBy(ChatDimens.gap),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Passes a null fraction, so this ring always spins indeterminately.
            if (showRing) Ring(null, ChatDimens.smallRing, AppTheme.colors.textMuted)
            Text(
                text = text, color = AppTheme.colors.textMuted, textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Composable
fun Ring(frac: Float?, size: Dp, color: Color) {
    // A non-null frac draws a determinate arc for that fraction of the circle; null switches to
    // the spinning variant.
    if (frac != null) {
        CircularProgressIndicator(
            progress = { frac }, modifier = Modifier.size(size), color = color,
            strokeWidth = BubbleSizes.ringStroke,
        )
    } else {
        CircularProgressIndicator(modifier = Modifier.size(size), color = color, strokeWidth = BubbleSizes.ringStroke)
    }
}

@Composable
fun TextBubble(m: ChatMessage, out: Boolean) {
    val unsupported = m.kind == "unsupported"
    val mod = Modifier.widthIn(max = BubbleSizes.maxWidth)
    // RoundedCornerShape takes corners in the order topStart, topEnd, bottomEnd, bottomStart.
    // Outbound bubbles therefore get the smaller tail radius at bottom-end, and inbound ones at
    // bottom-start.
    val shape = if (out) RoundedCornerShape(BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.tail, BubbleShapes.radius)
                else RoundedCornerShape(BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.tail)
    val bg = if (out) AppTheme.colors.bubbleOut else AppTheme.colors.bubbleIn
    Box(
        modifier = mod.clip(shape).background(bg).padding(horizontal = ChatDimens.textH, vertical = ChatDimens.textV),
    ) {
        // An unsupported message shows a derived preview label rather than its raw body, in
        // italics and hint color, so it reads as a placeholder.
        val text = if (unsupported) messageLabel(messagePreview(m, 1)) else m.body
        val italic = if (unsupported) FontStyle.Italic else FontStyle.Normal
        val style = MaterialTheme.typography.bodyMedium.copy(fontStyle = italic)
        val color = if (unsupported) AppTheme.colors.textHint else AppTheme.colors.textPrimary
        Text(
            text = text, color = color,
            style = style,
        )
    }
}

@Composable
fun VideoBubble(item: app.chat.dao.DownloadStateInfo, ringFrac: Float?, wifi: Boolean) {
    val (w, h) = BubbleSize(item.width, item.height)
    val maxPx = with(LocalDensity.current) { BubbleSizes.imageMax.roundToPx() }
    val poster = loadImage(path = item.path, maxDimPx = maxPx, videoFrame = true, status = item.status)
    // Pending and failed videos keep the play button; other in-progress states and
    // expired/corrupt/awaiting show the state overlay instead.
    val whiteRing = item.status == "pending" || item.status == "failed"
    // Example: "uploading" makes overlay true and shows the ring. "pending" sets whiteRing, so
    // overlay is false and the play button shows. "ready" matches nothing and also shows the play
    // button.
    val overlay = (item.status in inProgressStates && !whiteRing) || item.status == "expired" ||
        item.status == "corrupt" || item.status == "awaiting"
    Box(
        modifier = Modifier.size(w, h).clip(RoundedCornerShape(BubbleShapes.radius))
            .background(AppTheme.colors.bubbleBackground),
        contentAlignment = Alignment.Center,
    ) {
        if (poster != null) {
            Image(
                bitmap = poster, contentDescription = stringResource(R.string.video_message),
                modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop,
            )
        }
        if (overlay) {
            MediaStateOverlay(item, ringFrac, wifi)
        } else {
            Box(
                modifier = Modifier.size(BubbleSizes.playSize).clip(CircleShape)
                    .background(AppTheme.colors.scrim),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.play), tint = Palette.onScrim) }
        }
        // Bottom-right `m:ss` duration chip, rounded to the nearest second.
        val secs = (item.duration + 500) / 1000
        // Example: a duration of 90,400 becomes (90,400 + 500) / 1000 = 90 seconds, which formats
        // as "1:30". A duration of 59,600 becomes 60 seconds and shows "1:00".
        Text(
            text = "%d:%02d".format(secs / 60, secs % 60),
            modifier = Modifier.align(Alignment.BottomEnd).padding(ChatDimens.gap)
                .clip(RoundedCornerShape(BubbleShapes.tail)).background(AppTheme.colors.scrim)
                .padding(horizontal = ChatDimens.gap),
            color = Palette.onScrim,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
fun VoiceBubble(item: app.chat.dao.DownloadStateInfo, out: Boolean, isPlaying: Boolean, ringFrac: Float?, wifi: Boolean) {
    // Only an inbound voice note that is awaiting download shows the state caption;
    // the caption replaces the `N″` duration.
    val wifiWaiting = !out && item.status == "awaiting"
    // If stateLabelRes returns null, wifiLabel stays null and the duration is shown instead.
    val wifiLabel = if (wifiWaiting) stateLabelRes(item.status, wifi)?.let { stringResource(it) } else null
    // Duration-mapped width: 1 s and below floors at minVoice, 60 s and above reaches maxVoice.
    val secsLen = 1000
    // Example: a duration of 30,500 stays within the range, giving (30,500 − 1,000) / 59,000 =
    // 0.5, so the width is minVoice plus half the span. A duration of 500 is first raised to
    // 1,000, giving exactly minVoice.
    val durW = BubbleSizes.minVoice + (BubbleSizes.maxVoice - BubbleSizes.minVoice) *
        ((item.duration.coerceIn(secsLen, 60000) - secsLen) / (60000 - secsLen).toFloat())
    val tail = if (out) RoundedCornerShape(BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.tail, BubbleShapes.radius)
               else RoundedCornerShape(BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.radius, BubbleShapes.tail)
    val bg = if (out) AppTheme.colors.bubbleOut else AppTheme.colors.bubbleIn
    // durW is only a minimum width; longer content can still grow the row up to maxWidth.
    Row(
        modifier = Modifier.widthIn(min = durW, max = BubbleSizes.maxWidth).clip(tail).background(bg)
            .padding(horizontal = ChatDimens.textH, vertical = ChatDimens.textV),
        horizontalArrangement = if (out) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Branch order matters. Expired and corrupt win for both directions. Only inbound
        // in-progress notes swap the icon for a ring. Outbound in-progress notes fall through to
        // the play icon.
        when {
            item.status == "expired" -> Text(stringResource(R.string.error_expired), color = AppTheme.colors.textMuted, softWrap = false, maxLines = 1, style = MaterialTheme.typography.labelMedium)
            item.status == "corrupt" ->
                Text(stringResource(R.string.error_corrupt), color = AppTheme.colors.textMuted, softWrap = false, maxLines = 1, style = MaterialTheme.typography.labelMedium)
            !out && item.status in inProgressStates ->
                Ring(ringFrac, ChatDimens.smallRing, AppTheme.colors.textSecondary)
            else ->
                if (wifiWaiting && !wifi) Ring(null, ChatDimens.smallRing, AppTheme.colors.textMuted) else
                Icon(
                    if (isPlaying) Icons.Filled.GraphicEq else Icons.AutoMirrored.Filled.VolumeUp,
                    contentDescription = stringResource(if (isPlaying) R.string.stop_voice_note else R.string.play), tint = AppTheme.colors.textPrimary,
                )
        }
        Spacer(Modifier.width(ChatDimens.textV))
        // wifiLabel can be non-null only for inbound "awaiting" notes, so every other note keeps
        // its duration text.
        if (wifiLabel != null) {
            Text(wifiLabel, color = AppTheme.colors.textMuted, softWrap = false, maxLines = 1, style = MaterialTheme.typography.labelMedium)
        } else {
            // The `N″` duration, rounded to the nearest second.
            Text(
                "${(item.duration + 500) / 1000}″",
                color = AppTheme.colors.textPrimary,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // An outbound `uploading` voice note also shows the small progress ring.
        if (out && item.status == "uploading") {
            Spacer(Modifier.width(ChatDimens.textV))
            // This ring is sized with the horizontal text padding so it fits beside the duration
            // text.
            Ring(ringFrac, ChatDimens.textH, AppTheme.colors.textSecondary)
        }
    }
}

/**
 * MessageRow calls this only for outbound rows. A text message, with a null item, always gets a
 * line from its ShareVisibility. An attachment needs an outbox entry to get one.
 */
@Composable
fun OutStatus(message: ChatMessage, item: app.chat.dao.DownloadStateInfo?, outStatus: OutboxEntry?, offline: Boolean, onRetry: () -> Unit, onTap: () -> Unit) {
    // An attachment without an outbox entry shows no status line.
    if (item != null && outStatus == null) return
    val line = ShareVisibility.from(message.status)
    // When an outbox entry exists, statusDisplay decides the text, the failed flag and
    // reopenability, and line only feeds into that call.
    val display = if (outStatus != null) statusDisplay(outStatus.state, line, offline) else null
    val failed = display != null && display.failed
    // With no outbox entry, the line is tappable only when the message is not yet SHARED and
    // isResendable accepts it.
    val tappable = if (display != null) display.reopenable else line != ShareVisibility.SHARED && isResendable(message)
    val mod = Modifier.padding(top = ChatDimens.gap / 2, end = ChatDimens.gap)
    // The label falls back to the ShareVisibility label when there is no outbox display.
    val label = stringResource(display?.textRes ?: line.labelRes)
    val style = MaterialTheme.typography.labelSmall
    val color = if (failed) AppTheme.colors.unread else AppTheme.colors.textSecondary
    // A failed status takes precedence: it routes taps to onRetry even if it is also reopenable.
    // The test tag is attached only when the line is clickable.
    val statusMod = when {
        failed -> mod.clickable(onClick = onRetry).testTag("conversation-out-status-" + message.id)
        tappable -> mod.clickable(onClick = onTap).testTag("conversation-out-status-" + message.id)
        else -> mod
    }
    Text(
        text = label,
        modifier = statusMod,
        color = color, style = style,
    )
}

@Composable
fun MessageRow(
    row: ThreadRow, ringFrac: Float?, offline: Boolean, playing: Boolean, wifi: Boolean,
    downloadedHere: Boolean, onOpenAttachment: GalleryCallbacks, onStatus: ActionLambda,
    onEdit: MessageHandler, onCopy: MessageHandler, onDelete: RowHandler, onResend: RowHandler,
    index: Int, groupOpen: Boolean, onForward: (ThreadRow, app.chat.dao.DownloadStateInfo?) -> Unit, onCancel: RowHandler,
    modifier: Modifier,
) {
    val m = row.message
    val out = m.direction == "out"
    // Per-row long-press menu state.
    val menuState = remember { mutableStateOf(false) }
    // Delegating through menuState lets DropdownMenuContent receive the same state object, so its
    // actions can close this menu.
    var menuExpanded by menuState
    val item = row.item
    // Outbound attachments show the retry badge when their outbox entry failed; inbound ones
    // when the download failed while online.
    val showRetry = if (item == null) {
        false
    } else if (out) {
        val status = row.outStatus
        // Uses the same statusDisplay failed flag as OutStatus, so the retry badge and the
        // highlighted status label always appear together.
        status != null && statusDisplay(status.state, ShareVisibility.from(m.status), offline).failed
    } else {
        // An inbound failure while offline shows no badge.
        !offline && item.status == "failed"
    }
    val isText = isTextItem(row)
    val tag = (if (out) "conversation-bubble-out-" else "conversation-bubble-in-") + row.key
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = ChatDimens.textH, vertical = ChatDimens.gap),
        horizontalArrangement = if (out) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge sits on the inner side of the bubble: left of outbound bubbles here, and right
        // of inbound ones below.
        if (out && showRetry) RetryBadge(row, onStatus)
        Column(horizontalAlignment = if (out) Alignment.End else Alignment.Start) {
            Box {
                // A tap calls onOpenAttachment.open even for text rows, where item is null. A long
                // press opens the menu instead.
                Box(
                    modifier = Modifier
                        .combinedClickable(
                            onLongClick = { menuExpanded = true },
                            onClick = { onOpenAttachment.open(item, row) },
                        )
                        .testTag(tag),
                ) {
                    // kind 1 is voice, 2 is image, anything else is video.
                    if (item == null) TextBubble(m, out) else when (item.kind) {
                        1 -> VoiceBubble(item, out, playing, ringFrac, wifi)
                        2 -> ImageBubble(item, ringFrac, wifi)
                        else -> VideoBubble(item, ringFrac, wifi)
                    }
                }
                // The menu is a sibling inside the outer Box, so it anchors to the bubble rather
                // than to the whole row.
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    DropdownMenuContent(
                        item, m, out, isText, downloadedHere, groupOpen, onCopy, row,
                        menuState, onEdit, onDelete, onForward, index, onCancel,
                    )
                }
            }
            // The status line's retry goes through onStatus, the same callback the RetryBadge
            // uses, and a plain tap goes to onResend.
            if (out) OutStatus(m, item, row.outStatus, offline, onRetry = { onStatus(row) }, onTap = { onResend(row) })
        }
        if (!out && showRetry) RetryBadge(row, onStatus)
        // Unplayed inbound voice notes that are ready carry an unread dot.
        if (item != null && !out && item.kind == 1 && item.status == "ready" && !item.played) UnreadDot()
    }
}

@Composable
fun RetryBadge(row: ThreadRow, onStatus: ActionLambda) {
    // Calls onStatus with the row; the test tag uses the row key so each badge can be told apart.
    IconButton(
        onClick = { onStatus(row) },
        modifier = Modifier.testTag("conversation-retry-" + row.key),
    ) {
        Icon(Icons.Filled.Refresh, contentDescription = null)
    }
}

@Composable
fun UnreadDot() {
    // The dot's diameter reuses the vertical text padding and is spaced from the bubble by the
    // standard gap.
    Box(
        Modifier.padding(start = ChatDimens.gap).size(ChatDimens.textV).clip(CircleShape)
            .background(AppTheme.colors.unread),
    )
}
