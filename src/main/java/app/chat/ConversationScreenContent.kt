/*
 * Lays out the conversation screen as a full-size column fitted to the scaffold padding and lifted
 * above the keyboard. From top to bottom it shows an optional banner when a pending chat state
 * exists, a weighted middle area and a bottom bar that hosts the message input. The middle area
 * shows either an empty-state placeholder or the lazy message list, and draws a capture overlay
 * over it. Every state holder and callback comes in through the constructor, and invoke reads
 * their values, so recomposition follows those reads.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.chat.dao.ChatMessage
import app.media.ActiveCapture
import app.media.MediaCaptureState
import app.media.RecordingSnapshot
import app.media.VoiceSession
import app.navigation.NavActions
import app.ui.theme.Spacing
import app.ui.theme.colorScheme
import ui.actions.PasteAction
import ui.main.PasteBarState
import app.torneno.android.R

/**
 * Most fields are handed on unread to child composables; the ones whose value invoke reads
 * directly are pendingMessage, messages, events and dialogAlpha.
 */
class ConversationScreenContent(
    private val conversationState: PasteBarState,
    private val snackbarHostState: PasteAction,
    private val pendingMessage: State<ChatUiState?>,
    private val draftState: State<String>,
    private val onDraftChange: NavActions,
    private val viewModel: ConversationViewModel,
    private val listState: LazyListState,
    private val messages: State<List<ChatMessage>>,
    private val messageMap: Map<String, ChatMessage>,
    private val selectionState: State<MessageSelection?>,
    private val menuState: State<MessageSelection?>,
    private val reactionState: State<MessageSelection?>,
    private val highlightState: State<String?>,
    private val scrollState: State<String?>,
    private val selectedMessage: MutableState<ChatMessage?>,
    private val editingMessage: MutableState<ChatMessage?>,
    private val replyTarget: MutableState<ChatMessage?>,
    private val context: Context,
    private val attachmentState: MutableState<AttachmentSheetState?>,
    private val events: State<MediaCaptureState?>,
    private val dialogAlpha: State<Float>,
    private val actions: VoiceSession,
    private val callbacks: RecordingSnapshot
) {
    /**
     * The inner padding is applied and then marked as consumed, so imePadding adds only the
     * keyboard height beyond it: with a 56dp bottom inset and a 300dp keyboard, it adds 244dp
     * rather than 300dp.
     */
    @Composable
    operator fun invoke(inner: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .consumeWindowInsets(inner)
                .imePadding(),
            verticalArrangement = Arrangement.Top
        ) {
            // The value is read once into a local so the null check smart-casts it, and the banner
            // and its dismiss lambda both use the same snapshot.
            val chatState = pendingMessage.value
            if (chatState != null) {
                // The click lambda is kept across recompositions, keyed on the two holders rather
                // than the text; it reads draftState.value when clicked, so the latest draft is
                // passed without rebuilding the lambda on each keystroke.
                val onBannerClick = remember(draftState, onDraftChange) {
                    { onDraftChange.invoke(draftState.value) }
                }
                // Dismissing passes the chatState captured in this composition to dismissBanner,
                // not whatever pendingMessage holds at click time.
                ThreadBannerBar(
                    chatState,
                    onBannerClick,
                    { viewModel.dismissBanner(chatState) },
                    null
                )
            }
            // weight(1f) gives this box all the height left after the banner and the bottom bar,
            // so the input stays on screen however long the list is; the box also lets the overlay
            // stack over the list.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(colorScheme.background)
            ) {
                // With no messages, the placeholder replaces the LazyColumn entirely, so listState
                // is not attached to any list while the conversation is empty.
                if (messages.value.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(Spacing.screenPadding)
                            .testTag("conversation-empty"),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The first line uses onBackground with body text; the two lines after it
                        // are smaller, use onSurfaceVariant and are spaced by textGap.
                        Text(
                            text = stringResource(R.string.no_messages_yet),
                            color = colorScheme.onBackground,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = stringResource(R.string.say_something_to_start),
                            modifier = Modifier.padding(top = Spacing.textGap),
                            color = colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text(
                            text = stringResource(R.string.timeline_intense),
                            modifier = Modifier.padding(top = Spacing.textGap),
                            color = colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                } else {
                    // Scrolling is driven from outside through listState, for example by scrolling
                    // to the last index when messages arrive.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("conversation-list"),
                        state = listState,
                        contentPadding = PaddingValues(vertical = Spacing.listPadding)
                    ) {
                        // Called inside the LazyColumn's content, so it emits list items. The
                        // selection, menu, reaction, highlight and scroll holders are passed as
                        // State objects rather than values, so each item reads them itself.
                        ConversationMessages(
                            messages = messages.value,
                            messageById = messageMap,
                            editingSelection = selectionState,
                            menuState = menuState,
                            reactionPickerSelection = reactionState,
                            highlightedMessageId = highlightState,
                            scrollTargetMessageId = scrollState,
                            viewModel = viewModel,
                            selectedMessage = selectedMessage,
                            editingMessage = editingMessage,
                            replyTarget = replyTarget,
                            context = context,
                            attachmentState = attachmentState
                        )
                    }
                }
                // The overlay is only shown while a capture is active.
                val call = events.value as? ActiveCapture
                // Null covers both a missing event and any MediaCaptureState that is not an
                // ActiveCapture; in either case no overlay is drawn.
                if (call != null) {
                    // It is placed after the list inside the same Box, so it is drawn on top of
                    // the list or the placeholder.
                    ChatOverlay(call = call, alpha = dialogAlpha.value)
                }
            }
            // This sits outside the weighted box, so it is laid out below the message area and
            // above the keyboard padding.
            ConversationBottomBar(conversationState, snackbarHostState) {
                ConversationInput(viewModel, actions, callbacks)
            }
        }
    }
}
