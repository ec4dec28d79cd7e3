/*
 * Builds the conversation screen. It collects the view model's state flows, keeps dialog state
 * (open menu, opened path, forward source, target key) in remembered MutableStates, and starts
 * effects keyed on the values that should restart them. The Scaffold stacks the message list over
 * either the input bar or a bottom area with the paste bar. Menu, viewer and forward dialogs are
 * drawn after the Scaffold while their state is non-null, and each closes by setting its state
 * back to null. Raising resumeCount from the lifecycle effect relaunches the transfer reload.
 */
package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.input.PasteHandler
import app.media.HoldToTalkRecorder
import app.media.VoiceSession
import app.nav.BackCallback
import app.nav.RouteCallback
import ui.main.PasteBar
import ui.main.PasteBarState
import ui.main.EffectLambda
import app.torneno.design.MoyuTheme
import app.theme.standardSpacing
import app.ui.ForwardMessage
import java.io.File

/**
 * A fixed two-element set of the status strings "pending" and "failed".
 */
val pendingOrFailed: Set<String> = setOf("pending", "failed")

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConversationScreen(
    title: String,
    viewModel: ConversationViewModel,
    onBack: BackCallback,
    onProfile: RouteCallback,
    onOpenPeer: RouteCallback,
    onOpenWire: RouteCallback,
    pasteBar: PasteBarState,
    pasteHandler: PasteHandler,
) {
    val messages by viewModel.messagesState.collectAsState()
    // Keeps the State object itself rather than a delegated value, so effects launched earlier
    // read the current rows when they run instead of a captured copy.
    val messageRows = viewModel.messagesState.collectAsState()
    val phase by viewModel.phaseState.collectAsState()
    val pairNotice by viewModel.pairNoticeState.collectAsState()
    val forwardTargets by viewModel.forwardTargets.collectAsState()
    // Rebuilt only when messages changes; rows with a null item are dropped and the rest grouped
    // by message id, so rows r1(id a), r2(id a), r3(id b) give {a: [r1, r2], b: [r3]}.
    val map = remember(messages) { messages.filter { it.item != null }.groupBy { it.message.id } }
    val inbound = viewModel.errorState.collectAsState()
    val pendingSends by viewModel.preparingMedia.collectAsState()
    val jobsRunning by viewModel.jobsRunning.collectAsState()
    val contactBanner by viewModel.contactBanner.collectAsState()
    val trackedJob by viewModel.jobTracker.stateFlow.collectAsState()
    val ctx = LocalContext.current
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    // half the standard spacing, in pixels
    val sendThrottle = remember { HoldToTalkRecorder(density.run { (standardSpacing / 2).toPx() }) }
    val videoRecorder = remember { VoiceSession(File(ctx.cacheDir, "voice")) }
    val throttleValue by sendThrottle.state.collectAsState()
    val recorderState by videoRecorder.state.collectAsState()
    val menuItem = remember { mutableStateOf<MenuRequest?>(null) }
    val openedPath = remember { mutableStateOf<String?>(null) }
    val forwardSource = remember { mutableStateOf<ForwardRequest?>(null) }
    val targetKey = remember { mutableStateOf<String?>(null) }

    // Restarts each time the error value changes; the State is passed rather than its value, so
    // the effect sees later updates too.
    LaunchedEffect(inbound.value) { ToastMessageEffect(ctx, viewModel, inbound)(this) }
    // Keyed on the count alone, so it reruns when rows are added or removed but not when an
    // existing row changes in place.
    LaunchedEffect(messages.size) { ScrollToLatestEffect(listState, messageRows)(this) }
    // The remember key swaps in a fresh false flag whenever targetKey changes, so each new target
    // starts unhandled.
    val targetHandled = remember(targetKey.value) { mutableStateOf(false) }
    // Relaunched whenever the message list or the target key changes.
    LaunchedEffect(messages, targetKey.value) { DownloadStatusHandler(targetHandled, targetKey, messageRows, openedPath).handle() }
    // Keyed only on the view model, so it runs once per view model while this screen stays in
    // composition.
    LaunchedEffect(viewModel) { UploadPendingEffect(viewModel).reload() }
    val resumeCount = remember { mutableIntStateOf(0) }

    // Incrementing resumeCount cancels and restarts this effect, which forces another reload pass.
    LaunchedEffect(viewModel, resumeCount.intValue) { ResumeTransfersEffect(resumeCount, viewModel).reload() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Rekeyed on the lifecycle owner and view model; it is given resumeCount, the counter whose
    // change relaunches the effect above. The cast throws if the lambda returns anything other
    // than a DisposableEffectResult.
    DisposableEffect(lifecycleOwner, viewModel) {
        EffectLambda(lifecycleOwner, viewModel, resumeCount, 9).invoke(this) as DisposableEffectResult
    }
    // These three collectors are each started once per view model.
    LaunchedEffect(viewModel) { ShareRequestCollector(viewModel, lifecycleOwner, ctx) }
    LaunchedEffect(viewModel) { SentStatusCollector(viewModel) }
    LaunchedEffect(viewModel) { NavEventCollector(viewModel, onOpenPeer, onOpenWire) }

    Scaffold(
        topBar = {
            ConversationTopBar(phase = phase, onProfile = onProfile, title = title, onBack = onBack)
        },
        containerColor = MoyuTheme.moyuColors.background,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
            ) {
                MessageBox(
                    modifier = Modifier.weight(1f, true),
                    messages = messages,
                    map = map,
                    phase = phase,
                    forwardTargets = forwardTargets,
                    pairNotice = pairNotice,
                    state = listState,
                    viewModel = viewModel,
                    onProfile = onProfile,
                    contactBanner = contactBanner,
                    trackedJob = trackedJob,
                    menuItem = menuItem,
                    openedPath = openedPath,
                    targetKey = targetKey,
                    forwardSource = forwardSource,
                )
                // The input bar appears only with no pair notice and a Normal phase; in every
                // other case the paste-bar bottom is shown instead.
                if (pairNotice == null && phase is Phase.Normal) {
                    ComposeInputBar(
                        state = jobsRunning,
                        pendingSends = pendingSends,
                        viewModel = viewModel,
                        ctx = ctx,
                        throttle = sendThrottle,
                        recorder = videoRecorder,
                        throttleValue = throttleValue,
                        recorderState = recorderState,
                    )
                } else {
                    ThreadBottom(pasteBar, pasteHandler) {
                        if (pairNotice != null) {
                            // A delegated local can't be smart-cast, so the check above does not
                            // carry over and !! is needed here.
                            UnpairedBar(viewModel, pairNotice!!)
                        }
                    }
                }
            }
        },
    )
    // Copied to a local val so the null check smart-casts for the calls below.
    val menu = menuItem.value
    if (menu != null) {
        // forwarding is only offered when there are targets to pick from
        val onForward: (() -> Unit)? = if (forwardTargets.isNotEmpty()) {
            app.actions.ActionLambda(menu, menuItem, forwardSource, 11)
        } else {
            null
        }
        // Dismissing clears menuItem, which removes the menu on the next recomposition.
        MessageMenu(menu.message, onForward, { menuItem.value = null })
    }
    // The viewer stays up while a path is set; closing it resets the path to null.
    openedPath.value?.let {
        PartViewerDialog(it, { openedPath.value = null })
    }
    // Shown while a forward source is set; the picked target is handled by an EffectLambda built
    // from the view model, the source and forwardSource.
    forwardSource.value?.let { source ->
        ForwardMessage(
            targets = forwardTargets,
            onPick = EffectLambda(viewModel, source, forwardSource, 8),
            onClose = { forwardSource.value = null },
        )
    }
}

/**
 * Stacks an optional paste bar above the composer slot it is given.
 */
@Composable
fun ThreadBottom(
    pasteBar: PasteBarState,
    pasteHandler: PasteHandler,
    composer: @Composable () -> Unit,
) {
    Column {
        // Pasting runs the handler and then consumes the bar, while dismissing only consumes it;
        // reading visible.value makes this recompose whenever visibility changes.
        if (pasteBar.visible.value) PasteBar({ pasteHandler(); pasteBar.consume() }, pasteBar::consume, Modifier)
        composer()
    }
}
