package app.pairing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.pairing.ClipboardHelper.readClipboardText
import app.torneno.android.R
import app.torneno.design.ChatDimens
import app.ui.emojiseal.EmojiSealGrid
import app.util.withNewTaskIfNeeded
import app.wire.WireLinks
import pairing.PairingTitles
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import kotlinx.coroutines.launch

/**
 * The pairing screen: the step titles, then the current stage (the invite or reply to share, the
 * paste field, the emoji to compare, the name prompt or a message). Also the share sheet for a
 * pairing wire and the stage pieces the wizard screens use.
 */
object ShareSender {
    const val EXTRA_KIND = "app.torneno.android.extra.PAIRING_KIND"
    const val EXTRA_ID = "app.torneno.android.extra.PAIRING_ID"

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        viewModel: InviteViewModel,
        onScan: () -> Any,
        onBack: () -> Any,
        openContact: (Any?) -> Any,
        consumePaste: () -> Unit,
        shareSite: String,
    ) {
        val context = LocalContext.current
        val state by viewModel.uiStateFlow.collectAsState()
        val inviteId by viewModel.inviteIdFlow.collectAsState()
        val snackbar = remember { SnackbarHostState() }
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        var started by rememberSaveable { mutableStateOf(false) }
        LaunchedEffect(viewModel) {
            if (!started) {
                started = true
                viewModel.reset()
            }
        }
        LaunchedEffect(viewModel) { viewModel.collectSnackbar(snackbar, context) }
        LaunchedEffect(viewModel) {
            // A notice about an invite of this side offers to forget that invite.
            viewModel.redirect.collect { notice ->
                val result = snackbar.showSnackbar(context.getString(notice.textRes), context.getString(R.string.recover_forget), true, SnackbarDuration.Long)
                val id = notice.deleteInviteId
                if (result == SnackbarResult.ActionPerformed && id != null) DeleteInviteTask(viewModel, id).run()
            }
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        DisposableEffect(viewModel, lifecycle) {
            val observer = viewModel.returnObserver()
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
        Scaffold(
            topBar = {
                TopAppBar(
                    title = PairingTitles.wizardTitle,
                    navigationIcon = { IconButton(onClick = { onBack() }, content = BackIconLambda) },
                    actions = {
                        val id = inviteId
                        if (id != null) {
                            TextButton(onClick = { scope.launch { DeleteInviteTask(viewModel, id).run() } }, content = PairingComposables.deleteButtonContent)
                        }
                    },
                )
            },
            snackbarHost = { SnackbarHost(snackbar) },
        ) { inner ->
            Column(
                Modifier.padding(inner).fillMaxSize().verticalScroll(rememberScrollState()).padding(ChatDimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(ChatDimens.sectionSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                StepIndicator(state.currentStep, state.stepTitles)
                AnimatedContent(state.stage, transitionSpec = PairingStageAnimation.stageTransition, contentKey = PairingStageAnimation.stageContentKey, label = "pairing-stage") { stage ->
                    when (stage) {
                        is ShowStage -> CompleteStageContent(stage, {
                            viewModel.awaitingReturn = true
                            send(context, shareSite, stage.wire, stage.isResponse, viewModel.ownNameSupplier().toString(),
                                if (stage.isResponse) "response" else "invite",
                                if (stage.isResponse) viewModel.responseFingerprint.orEmpty() else inviteId.orEmpty())
                        }, {
                            if (ClipboardCopier(context, 0)(stage.wire)) viewModel.confirmPairing(shared = true, proceed = true)
                        })
                        is ReceiveStage -> WatchStageContent(
                            stage,
                            canOpenContact = stage.notice?.contactFingerprintHex != null,
                            onOpenContact = { openContact(stage.notice?.contactFingerprintHex) },
                            onSubmit = { text -> viewModel.submitWireText(text as String) },
                            onScan = { onScan() },
                            onPaste = {
                                consumePaste()
                                val text = readClipboardText(context)
                                if (text == null) viewModel.handleResult(ReceiveNotice(R.string.pairing_paste_empty, true)) else viewModel.submitWireText(text)
                            },
                            onStopWatch = {},
                            onReset = {},
                            onDismiss = {},
                            onStartSession = {},
                        )
                        is ConfirmStage -> ContactPreviewContent(stage) { name, verified -> viewModel.submitContact(name, verified) }
                        NameEntryStage -> NameEntryScreen.Content({ name -> viewModel.submitName((name as String).trim().ifEmpty { null }) }, { onBack() })
                        is PairingUiState -> ErrorStageContent(stage, { viewModel.refresh(false, false) }, { onBack() }, {})
                        else -> StartStageContent()
                    }
                }
            }
        }
    }

    /**
     * Opens the share sheet for a pairing [wire] as a page link on [site] followed by the wire
     * itself. When a target is picked, the pairing [kind] ("invite" or "response") and [id] come
     * back to [app.pairing3.PairingShareReceiver].
     */
    fun send(context: Context, site: String, wire: String, isResponse: Boolean, identity: String, kind: String, id: String) {
        val subject = context.getString(if (isResponse) R.string.pairing_share_subject_response else R.string.pairing_share_subject_invite, identity)
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, WireLinks.buildLink(site, wire) + "\n\n" + wire)
        val done = Intent(context, app.pairing3.PairingShareReceiver::class.java).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_ID, id)
        val callback = PendingIntent.getBroadcast(
            context, id.hashCode(), done, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        context.startActivity(withNewTaskIfNeeded(context, Intent.createChooser(send, subject, callback.intentSender)))
        clipboard.ClipboardHelper.consumeOnNextRefresh = true
    }

    @Composable
    fun StepIndicator(currentStep: Int, stepTitles: List<Int>) {
        StepList(currentStep, stepTitles.map { stringResource(it) })
    }

    @Composable
    fun StartStageContent() {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(Modifier.testTag("pairing-loading"))
            Text(stringResource(R.string.pairing_preparing))
        }
    }

    /** The invite or reply [stage] shows: its QR code and text, with share and copy. */
    @Composable
    fun CompleteStageContent(stage: ShowStage, onShare: () -> Unit, onCopy: () -> Any) {
        val context = LocalContext.current
        val qr by produceState<Any?>(null, stage) { PairingStateProducer(context, stage, "", "").run { produce() } }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            (qr as? ImageBitmap)?.let { Image(it, stringResource(if (stage.isResponse) R.string.pairing_action_show_second_qr else R.string.pairing_action_show_qr), Modifier.size(240.dp)) }
            SelectionContainer { Text(stage.wire, Modifier.testTag("pairing-wire")) }
            Row(horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
                Button(onClick = onShare, Modifier.testTag("pairing-share")) { Text(stringResource(R.string.pairing_share_wechat)) }
                OutlinedButton(onClick = { onCopy() }, Modifier.testTag("pairing-copy")) { Text(stringResource(R.string.action_copy_invite_code)) }
            }
        }
    }

    /** The paste screen: the [stage]'s notice, paste and scan. */
    @Composable
    fun WatchStageContent(
        stage: ReceiveStage,
        canOpenContact: Boolean,
        onOpenContact: () -> Unit,
        onSubmit: (Any?) -> Any?,
        onScan: (Any?) -> Any?,
        onPaste: () -> Any,
        onStopWatch: (Any?) -> Any?,
        onReset: (Any?) -> Any?,
        onDismiss: () -> Unit,
        onStartSession: (Any?) -> Any?,
    ) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            stage.notice?.let { Text(stringResource(it.textRes), Modifier.testTag("pairing-notice")) }
            PasteSection(this@ShareSender, { onPaste() }, onSubmit, { onScan(null) })
            if (canOpenContact) TextButton(onClick = onOpenContact) { Text(stringResource(R.string.pairing_open_contact)) }
        }
    }

    /** A message stage; a retry is offered when it can help. */
    @Composable
    fun ErrorStageContent(stage: PairingUiState, onRetry: (Any?) -> Any?, onDismiss: (Any?) -> Any?, onBackToRadar: () -> Unit) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            if (stage.busy) CircularProgressIndicator()
            Text(stringResource(stage.messageRes), Modifier.testTag("pairing-message"))
            if (stage.actionable) Button(onClick = { onRetry(null) }) { Text(stringResource(R.string.pairing_retry)) }
            if (!stage.busy) TextButton(onClick = { onDismiss(null) }) { Text(stringResource(R.string.action_not_now)) }
        }
    }

    /** The emoji both sides compare, and the name to save the contact under. */
    @Composable
    fun ContactPreviewContent(stage: ConfirmStage, onSave: (String, Boolean) -> Unit) {
        var name by remember(stage) { mutableStateOf(stage.placeholderName) }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            Text(stage.peerUsername, fontWeight = FontWeight.SemiBold)
            EmojiSealGrid(stage.emoji)
            Text(stringResource(R.string.pairing_compare_hint))
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("pairing-name"), label = { Text(stringResource(R.string.pairing_contact_name)) })
            Button(onClick = { onSave(name.trim(), true) }, Modifier.testTag("pairing-save-verified"), enabled = name.isNotBlank()) { Text(stringResource(R.string.pairing_action_save)) }
            TextButton(onClick = { onSave(name.trim(), false) }, Modifier.testTag("pairing-save-later"), enabled = name.isNotBlank()) { Text(stringResource(R.string.pairing_save_unverified)) }
        }
    }

    /** The confirm stage as the device wizard lays it out: the contact to save, then confirm or skip. */
    @Composable
    fun ConfirmStageContent(
        stage: ConfirmStage,
        deviceName: String,
        deviceType: String,
        ssid: String,
        canSkip: Boolean,
        session: Pair<*, *>,
        onSkip: (Any?) -> Any?,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        onPrevious: () -> Unit,
        onRetry: (Any?) -> Any?,
        onDismiss: () -> Unit,
        modifier: () -> Any,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            ContactPreviewContent(stage) { name, verified -> if (verified) onConfirm() else onSkip(name) }
            if (canSkip) TextButton(onClick = { onSkip(stage.placeholderName) }) { Text(stringResource(R.string.action_not_now)) }
            TextButton(onClick = onCancel) { Text(stringResource(R.string.action_cancel)) }
        }
    }

    /** The wizard screen: a top bar with back, the snackbar host and [PairingWizardColumn]. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun PairingWizardContent(
        deviceName: String, deviceType: String, snackbarState: SnackbarHostState, wizardState: ScreenState,
        ssid: String, isEnabled: Boolean, pairingCode: String?, session: Pair<*, *>, stepIndex: Int,
        onBack: app.navigation.NavShortcuts, onNext: app.navigation.NavShortcuts, colors: app.navigation.NavActions,
        onSkip: app.actions.ActionDispatcher, onConfirm: app.actions.CallbackAction, onCancel: app.actions.CallbackAction,
        onPrevious: app.actions.CallbackAction, onRetry: app.actions.CallbackAction, onRetryWithFlag: app.actions.ActionDispatcher,
        onStart: app.actions.ActionDispatcher, onStop: app.actions.ActionDispatcher, onStartSession: app.actions.ActionDispatcher,
        onReset: app.actions.ActionDispatcher, onError: app.actions.ActionDispatcher, onDismiss: app.actions.CallbackAction,
        onBackToRadar: app.actions.CallbackAction, onClose: app.actions.CallbackAction, onComplete: app.actions.ActionDispatcher,
        modifierHost: () -> Unit,
    ) {
        Scaffold(
            topBar = {
                TopAppBar(title = PairingTitles.wizardTitle, navigationIcon = { IconButton(onClick = { onBack() }, content = BackIconLambda) })
            },
            snackbarHost = { SnackbarHost(snackbarState) },
        ) { inner ->
            PairingWizardColumn(
                wizardState, deviceName, deviceType, ssid, isEnabled, stepIndex, session, colors, pairingCode, onNext,
                onComplete, onClose, onSkip, onConfirm, onCancel, onPrevious, onRetry, onRetryWithFlag, onStart, onStop,
                onStartSession, onReset, onError, onDismiss, modifierHost, onBackToRadar, onBack,
            )(inner)
        }
    }
}

/** The QR code of the [state]'s wire, drawn off the main thread. */
fun loadPairingState(context: Context, state: ShowStage, fingerprintHex: String, peerUsername: String): ImageBitmap {
    val size = (240 * context.resources.displayMetrics.density).toInt()
    // UTF-8, so the wire's lock character reads back as itself and not as "?".
    val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
    return BarcodeEncoder().encodeBitmap(state.wire, BarcodeFormat.QR_CODE, size, size, hints).asImageBitmap()
}

@Composable
fun PairingPlaceholder() = ShareSender.StartStageContent()

/** The step titles in a row, the current one bold. */
@Composable
fun StepList(selectedIndex: Int, items: List<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
        items.forEachIndexed { index, title ->
            Text("${index + 1}. $title", fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal)
        }
    }
}

/** Asks for the user's own name before the first share. */
object NameEntryScreen {
    @Composable
    fun Content(onSubmit: (Any?) -> Any?, onCancel: () -> Unit) {
        var name by rememberSaveable { mutableStateOf("") }
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
            Text(stringResource(R.string.pairing_name_prompt))
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("pairing-own-name"))
            Row(horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
                Button(onClick = { onSubmit(name) }, enabled = name.isNotBlank()) { Text(stringResource(R.string.pairing_continue)) }
                TextButton(onClick = onCancel) { Text(stringResource(R.string.action_cancel)) }
            }
        }
    }
}

/** An invite or reply to share, for the peer named [peerUsername] (or [placeholderName]). */
@Composable
fun WizardScreen(
    state: ShowStage, fingerprintHex: String, peerUsername: String, placeholderName: String, waitingForPeer: Boolean,
    notice: Pair<*, *>, titleSlot: (Any?) -> Any?, primaryButton: () -> Unit, secondaryButton: () -> Unit,
    tertiaryButton: () -> Unit, footerSlot: (Any?) -> Any?, onBack: () -> Unit, onCopy: () -> Any,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
        Text(peerUsername.ifEmpty { placeholderName }, fontWeight = FontWeight.SemiBold)
        ShareSender.CompleteStageContent(state, primaryButton, onCopy)
        if (waitingForPeer) CircularProgressIndicator()
        TextButton(onClick = secondaryButton) { Text(stringResource(R.string.action_not_now)) }
    }
}

/** The paste section: a field to paste or type the peer's text in, with [onSubmit], [onPaste] and [onScan]. */
@Composable
fun PasteSection(sender: ShareSender, onPaste: (Any?) -> Any?, onSubmit: (Any?) -> Any?, onScan: () -> Unit) {
    var text by remember { mutableStateOf("") }
    OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth().testTag("pairing-input"), label = { Text(stringResource(R.string.pairing_step_paste)) })
    Row(horizontalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
        Button(onClick = { onSubmit(text) }, Modifier.testTag("pairing-submit"), enabled = text.isNotBlank()) { Text(stringResource(R.string.action_confirm)) }
        OutlinedButton(onClick = { onPaste(null) }, Modifier.testTag("pairing-paste")) { Text(stringResource(R.string.pairing_paste)) }
        OutlinedButton(onClick = onScan, Modifier.testTag("pairing-scan")) { Text(stringResource(R.string.pairing_scan)) }
    }
}
