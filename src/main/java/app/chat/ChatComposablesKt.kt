/*
 * Builds the chat input area of a conversation screen in Compose: a text field or hold-to-talk
 * voice bar, a plus panel for album, photo and video, and a card for the latest sealed message
 * with share and copy actions. ChatComposer owns the UI state and the activity-result launchers,
 * and hands callbacks down to HoldToTalkBar, PlusPanel and SealCard, which draw and report
 * gestures. Draft edits, picked or captured media, voice clips and card actions all go back to
 * ConversationViewModel. A camera capture writes to a cache file whose content Uri is stored
 * before launch and read back when the result arrives. shareMessage opens the system chooser with
 * a broadcast callback for the chosen target.
 */
package app.chat

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.torneno.android.R
import app.torneno.android.share.ShareCompletionReceiver
import app.torneno.design.ChatDimens
import app.torneno.design.ChatShapes
import app.torneno.design.ChatSizes
import app.torneno.design.MoyuTheme
import clipboard.ClipboardHelper
import app.media.Recording
import app.media.HoldToTalkRecorder
import app.media.VoiceSession
import app.util.displayText
import app.util.withNewTaskIfNeeded
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/**
 * Collects the draft, sealed card, copy preference and peer name from the view model as state, so
 * any change recomposes the composer. Voice mode, panel visibility and the pending capture Uri use
 * rememberSaveable and survive configuration changes. The rationale flag and the pending capture
 * type use plain remember. Leaving composition cancels the recorder and releases the session.
 */
@Composable
fun ChatComposer(viewModel: ConversationViewModel,
    recorder: HoldToTalkRecorder,
    session: VoiceSession)
{
    val draft by viewModel.draftState.collectAsState()
    val seal by viewModel.sealCard.collectAsState()
    val preferCopy by viewModel.preferCopy.collectAsState()
    val peerName by viewModel.peerName.collectAsState()
    // Keeps the last sealed message so the card can still render while animating out.
    var lastSeal by remember { mutableStateOf<ActiveMessage?>(null) }
    // Runs after each successful composition, so lastSeal only takes a card that was actually
    // composed. When seal turns null, lastSeal keeps the old value for the exit animation.
    SideEffect {
        seal?.let { lastSeal = it }
    }
    val recordingState by recorder.state.collectAsState()
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // Chooses between the text field and HoldToTalkBar; false means text input.
    var voiceMode by rememberSaveable { mutableStateOf(false) }
    var showPanel by rememberSaveable { mutableStateOf(false) }
    var showMicRationale by remember { mutableStateOf(false) }
    var pendingType by remember { mutableStateOf<MediaType?>(null) }
    // Holds the content Uri a camera app is writing to. The TakePicture and CaptureVideo callbacks
    // receive only a success Boolean, so the Uri has to be kept here, saveably, while the camera
    // activity is in front.
    val pendingUri = rememberSaveable { mutableStateOf<Uri?>(null) }
    // A denied microphone request opens the settings rationale dialog instead of asking again. A
    // grant needs no action here, because the caller has already switched modes or will retry on
    // the next press.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) {
            showMicRationale = true
        }
    }
    // A null Uri means the user left the picker without choosing, so nothing is sent.
    val albumPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            viewModel.sendPicked(uri)
        }
    }
    // Sends only when the camera app reports a saved file and a pending Uri is known; a cancelled
    // capture sends nothing.
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = pendingUri.value
        if (saved && uri != null) {
            viewModel.sendCapture(context, uri, MediaType.PHOTO)
        }
    }
    val captureVideo = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { saved ->
        val uri = pendingUri.value
        if (saved && uri != null) {
            viewModel.sendCapture(context, uri, MediaType.VIDEO)
        }
    }
    // Resumes the capture that was waiting for the camera permission.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val type = pendingType
        // Cleared before the result is checked, so a denial also discards the waiting capture
        // type.
        pendingType = null
        if (granted && type != null) {
            launchCapture(context, takePicture, captureVideo, pendingUri, type)
        }
    }
    // Shared by the auto-stop path and the hold bar's release path, so both send a finished clip
    // the same way, from a coroutine in the composer's scope.
    val onVoiceRecorded: (File) -> Unit = { clip ->
        scope.launch { viewModel.sendVoice(context, session, clip) }
    }
    // Restarts each time the recording flag flips. A File returned by awaitAutoStop is sent like a
    // released hold; null sends nothing.
    LaunchedEffect(recordingState is Recording) {
        recorder.awaitAutoStop()?.let(onVoiceRecorded)
    }
    // Keyed on Unit, so it runs once per entry into composition. On leave it cancels any recording
    // in progress and releases the voice session.
    DisposableEffect(Unit) {
        onDispose {
            recorder.cancel()
            session.release()
        }
    }
    Column {
        // Example: a new seal fades in and scales from 0.92 to full size over 220 ms, and
        // dismissing it fades it out over 140 ms.
        AnimatedVisibility(
            visible = seal != null,
            enter = fadeIn(tween(220)) + scaleIn(tween(220), initialScale = 0.92f),
            exit = fadeOut(tween(140)),
        ) {
            // During the exit animation seal is already null, so the card falls back to lastSeal.
            // With neither set, nothing is drawn.
            val message = seal ?: lastSeal ?: return@AnimatedVisibility
            SealCard(
                message,
                peerName,
                preferCopy,
                onShare = { viewModel.shareSealed(context, message) },
                onCopy = { viewModel.copySealed(context, message) },
                onDismiss = { viewModel.dismissSealed() },
            )
        }
        Row(
            Modifier.fillMaxWidth().padding(ChatDimens.gap),
            horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The microphone permission is checked only when switching into voice mode. The mode
            // still flips while the request is pending or after a denial, and the plus panel
            // always closes.
            IconButton(
                onClick = {
                    if (!voiceMode && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                        micPermission.launch(Manifest.permission.RECORD_AUDIO)
                    }
                    voiceMode = !voiceMode
                    showPanel = false
                },
                modifier = Modifier.testTag("conversation-voice-toggle"),
            ) {
                Icon(if (voiceMode) Icons.Default.Keyboard else Icons.Default.Mic, contentDescription = null)
            }
            if (voiceMode) {
                // The bar's look follows the recorder's state rather than its own press state.
                // Too-short and failed recordings show toasts, and a missing permission relaunches
                // the microphone request.
                HoldToTalkBar(
                    recorder,
                    session,
                    recordingState is Recording,
                    onTooShort = {
                        Toast.makeText(context, R.string.voice_too_short, Toast.LENGTH_SHORT).show()
                    },
                    onNeedPermission = { micPermission.launch(Manifest.permission.RECORD_AUDIO) },
                    onError = {
                        Toast.makeText(context, R.string.voice_failed, Toast.LENGTH_SHORT).show()
                    },
                    onFinished = onVoiceRecorded,
                    modifier = Modifier.weight(1f),
                )
            } else {
                // Each keystroke goes straight to the view model, which owns the draft text.
                OutlinedTextField(
                    value = draft,
                    onValueChange = viewModel::onDraftChanged,
                    modifier = Modifier.weight(1f).testTag("conversation-draft"),
                    placeholder = { Text(stringResource(R.string.conversation_draft_hint)) },
                    shape = RoundedCornerShape(ChatShapes.radius),
                )
            }
            // The trailing slot shows Seal only for a non-blank draft in text mode. A
            // whitespace-only draft, or voice mode, shows the plus button instead.
            if (!voiceMode && draft.isNotBlank()) {
                Button(
                    onClick = {
                        view.clearFocus()
                        viewModel.sealDraft()
                    },
                    modifier = Modifier.testTag("conversation-seal"),
                ) {
                    Text(stringResource(R.string.conversation_seal))
                }
            } else {
                IconButton(
                    onClick = { showPanel = !showPanel },
                    modifier = Modifier.testTag("conversation-plus"),
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
        }
        // Each panel action closes the panel first, so the panel is not left open behind the
        // picker or camera.
        if (showPanel) {
            PlusPanel(
                {
                    showPanel = false
                    albumPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                },
                {
                    showPanel = false
                    // With camera permission already granted, the capture starts at once.
                    // Otherwise the type is parked in pendingType, and the cameraPermission
                    // callback resumes the capture after a grant.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                        launchCapture(context, takePicture, captureVideo, pendingUri, MediaType.PHOTO)
                    } else {
                        pendingType = MediaType.PHOTO
                        cameraPermission.launch(Manifest.permission.CAMERA)
                    }
                },
                {
                    showPanel = false
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                        launchCapture(context, takePicture, captureVideo, pendingUri, MediaType.VIDEO)
                    } else {
                        pendingType = MediaType.VIDEO
                        cameraPermission.launch(Manifest.permission.CAMERA)
                    }
                },
            )
        }
    }
    // Shown after a denied microphone request. The confirm button opens this app's system details
    // page, where the permission can be granted by hand.
    if (showMicRationale) {
        AlertDialog(
            onDismissRequest = { showMicRationale = false },
            confirmButton = {
                TextButton(onClick = {
                    showMicRationale = false
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null),
                        )
                    )
                }) {
                    Text(stringResource(R.string.open_settings))
                }
            },
            dismissButton = {
                TextButton(onClick = { showMicRationale = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.mic_permission_title)) },
            text = { Text(stringResource(R.string.mic_permission_message)) },
        )
    }
}

/**
 * Creates a fresh, uniquely named file in the cache's capture folder, exposes it through
 * FileProvider and starts the matching camera contract. The authority is the package name plus
 * .media. It must match a declared FileProvider whose paths cover this folder, or getUriForFile
 * throws IllegalArgumentException. Example: a VIDEO request yields a random UUID followed by .mp4.
 */
fun launchCapture(context: Context, takePicture: ManagedActivityResultLauncher<Uri, Boolean>,
                  captureVideo: ManagedActivityResultLauncher<Uri, Boolean>,
                  pendingUri: MutableState<Uri?>, type: MediaType): Unit {
    val extension = if (type == MediaType.PHOTO) {
        "jpg"
    } else {
        "mp4"
    }
    val dir = File(context.getCacheDir(), "capture")
    // mkdirs returns false when the folder already exists. The result is not checked, because only
    // the folder's presence matters.
    dir.mkdirs()
    val uri = FileProvider.getUriForFile(context,
        context.getPackageName() + ".media",
        File(dir, UUID.randomUUID().toString() + "." + extension))
    // Stored before launch because the capture results carry only a Boolean; the result callbacks
    // in ChatComposer read the Uri back from here.
    pendingUri.value = uri
    if (type == MediaType.PHOTO) {
        takePicture.launch(uri)
    } else {
        captureVideo.launch(uri)
    }
}

/**
 * Turns one press-and-hold on the bar into one recording: start on press, stop on release or
 * cancel. The outcome is then reported through a callback, or the clip is dropped silently when
 * the press was cancelled.
 */
@Composable
fun HoldToTalkBar(recorder: HoldToTalkRecorder, session: VoiceSession, recording: Boolean, onTooShort: () -> Unit,
                  onNeedPermission: () -> Unit, onError: () -> Unit, onFinished: (File) -> Unit,
                  modifier: Modifier) : Unit {
    // rememberUpdatedState lets the gesture coroutine, keyed only on recorder and session, call
    // the newest callbacks without restarting the pointer input on every recomposition.
    val latestOnTooShort by rememberUpdatedState(onTooShort)
    val latestOnNeedPermission by rememberUpdatedState(onNeedPermission)
    val latestOnError by rememberUpdatedState(onError)
    val latestOnFinished by rememberUpdatedState(onFinished)
    Box(
        modifier
            .height(ChatSizes.barHeight)
            .clip(RoundedCornerShape(ChatShapes.radius))
            .background(if (recording) MoyuTheme.colors.surfaceHigh else MoyuTheme.colors.surfaceLow)
            .border(ChatShapes.stroke / 4, MoyuTheme.colors.outline, RoundedCornerShape(ChatShapes.radius))
            .testTag("conversation-hold-to-talk")
            .pointerInput(recorder, session) {
                // Records while the bar is held down.
                detectTapGestures(onPress = {
                    if (!recorder.start(session)) {
                        // A failed start is treated as a missing microphone permission. No clip
                        // exists, so nothing needs stopping.
                        latestOnNeedPermission()
                        return@detectTapGestures
                    }
                    val released = tryAwaitRelease()
                    val clip = recorder.stop()
                    when {
                        // Order matters. A null clip counts as failure before any other check, and
                        // a cancelled press deletes its file without telling the user. Only a
                        // released clip that is long enough reaches onFinished.
                        clip == null -> latestOnError()
                        !released -> clip.delete()
                        recorder.isTooShort(clip) -> latestOnTooShort()
                        else -> latestOnFinished(clip)
                    }
                })
            },
        contentAlignment = Alignment.Center,
    ) {
        // The label switches to the release prompt while the recorder reports Recording.
        Text(
            stringResource(if (recording) R.string.chat_hold_release else R.string.chat_hold_to_talk),
            color = MoyuTheme.colors.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

/**
 * One tile of the plus panel. The label doubles as the icon's content description, and the whole
 * column is the click target.
 */
@Composable
fun PanelItem(icon: ImageVector, label: String, tag: String, onClick: () -> Unit) : Unit {
    Column(
        Modifier.clickable(onClick = onClick).testTag(tag),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The tile's edge is the bar height plus one padding step, so tile size scales with the
        // input bar.
        Box(
            Modifier.size(ChatSizes.barHeight + ChatDimens.pad)
                .clip(RoundedCornerShape(ChatShapes.cardRadius))
                .background(MoyuTheme.colors.tile),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, label, tint = MoyuTheme.colors.onTile)
        }
        Text(
            label,
            modifier = Modifier.padding(top = ChatDimens.labelGap),
            color = MoyuTheme.colors.onTile,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Lays out the three tiles in a fixed order. The callbacks are taken by position as album, photo,
 * video, which matches the order of ChatComposer's lambdas.
 */
@Composable
fun PlusPanel(onAlbum: () -> Unit, onPhoto: () -> Unit, onVideo: () -> Unit) : Unit {
    Row(
        Modifier.fillMaxWidth().background(MoyuTheme.colors.surfaceLow).padding(ChatDimens.pad),
        horizontalArrangement = Arrangement.spacedBy(ChatDimens.panelGap),
    ) {
        PanelItem(Icons.Default.PhotoLibrary, stringResource(R.string.chat_panel_album), "conversation-panel-album", onAlbum)
        PanelItem(Icons.Default.PhotoCamera, stringResource(R.string.chat_panel_photo), "conversation-panel-photo", onPhoto)
        PanelItem(Icons.Default.Videocam, stringResource(R.string.chat_panel_video), "conversation-panel-video", onVideo)
    }
}

/**
 * Shows the sealed message's summary on one ellipsized line, with a caption and two action
 * buttons. In the NOT_SENT phase the caption becomes a link that runs the share action. Otherwise
 * it names the peer the message is sealed for.
 */
@Composable
fun SealCard(message: ActiveMessage, peerName: String, preferCopy: Boolean, onShare: () -> Unit,
             onCopy: () -> Unit, onDismiss: () -> Unit) : Unit {
    val notSent = message.phase == SealStatus.NOT_SENT
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = ChatDimens.gap)
            .clip(RoundedCornerShape(ChatShapes.cardRadius))
            .background(MoyuTheme.colors.surfaceHigh)
            .border(
                ChatShapes.stroke / 4,
                MoyuTheme.colors.accent.copy(alpha = 0.3f),
                RoundedCornerShape(ChatShapes.cardRadius),
            )
            .padding(ChatDimens.cardPadding)
            .testTag("conversation-sealcard")
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap),
        ) {
            Icon(
                Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.size(ChatDimens.pad),
                tint = MoyuTheme.colors.accent,
            )
            Column(Modifier.weight(1f)) {
                Text(
                    displayText(message.summary),
                    color = MoyuTheme.colors.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                if (notSent) {
                    Text(
                        stringResource(R.string.chat_seal_not_sent),
                        modifier = Modifier.clickable(onClick = onShare).testTag("conversation-sealcard-caption"),
                        color = MoyuTheme.colors.link,
                        style = MaterialTheme.typography.labelSmall,
                    )
                } else {
                    Text(
                        stringResource(R.string.chat_sealed_for, peerName),
                        modifier = Modifier.testTag("conversation-sealcard-caption"),
                        color = MoyuTheme.colors.muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(top = ChatDimens.gap),
            horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap),
        ) {
            // Both buttons are built as RowScope lambdas that take their primary flag, so either
            // can be placed first without duplicating its setup.
            val shareButton: @Composable RowScope.(Boolean) -> Unit = { primary ->
                SealButton(stringResource(R.string.seal_share), primary, "conversation-sealcard-share", onShare)
            }
            val copyButton: @Composable RowScope.(Boolean) -> Unit = { primary ->
                SealButton(stringResource(R.string.seal_copy), primary, "conversation-sealcard-copy", onCopy)
            }
            // The preferred action comes first and is drawn as the filled button.
            if (preferCopy) {
                copyButton(true)
                shareButton(false)
            } else {
                shareButton(true)
                copyButton(false)
            }
        }
    }
}

@Composable
fun RowScope.SealButton(text: String, primary: Boolean, tag: String, onClick: () -> Unit) : Unit {
    // Weight 1 with fill true splits the row evenly between the two buttons, whatever the label
    // lengths.
    val modifier = Modifier.weight(1.0f, true).testTag(tag)
    if (primary) {
        Button(onClick, modifier) {
            Text(text)
        }
    } else {
        OutlinedButton(onClick, modifier) {
            Text(text)
        }
    }
}

/**
 * Shares the message text as plain text through the system chooser. It also asks for a broadcast
 * to ShareCompletionReceiver that carries the message id and peer.
 */
fun shareMessage(context: Context, req: ShareRequest) {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, req.text)
    // The receiver is notified once the user picks a share target from the chooser.
    val callback = Intent(context, ShareCompletionReceiver::class.java)
        .setAction("app.torneno.android.action.SHARE_COMPLETED")
        .setIdentifier(req.messageId)
        .putExtra("app.torneno.android.extra.MESSAGE_ID", req.messageId)
        .putExtra("app.torneno.android.extra.PEER", req.peer)
    // The request code is the id's hash. With FLAG_UPDATE_CURRENT, sharing the same message again
    // reuses the PendingIntent and replaces its extras. FLAG_MUTABLE lets the system fill in the
    // chosen component when it sends the broadcast.
    val pending = PendingIntent.getBroadcast(
        context,
        req.messageId.hashCode(),
        callback,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    )
    // Passing the IntentSender makes the chooser fire the callback after a target is selected. A
    // null title leaves the system's default title.
    val chooser = Intent.createChooser(intent, null, pending.intentSender)
    context.startActivity(withNewTaskIfNeeded(context, chooser))
    ClipboardHelper.consumeOnNextRefresh = true
}
