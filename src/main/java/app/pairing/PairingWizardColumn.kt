/*
 * Renders the pairing wizard's active stage inside a scrollable column, using the device details,
 * session, pairing code and callbacks captured at construction. invoke reads the stage from
 * wizardState on each composition and draws the step indicator above it. AnimatedContent then
 * picks which stage composable to show. Each stage branch receives only the captured values and
 * callbacks it needs, so one callback can serve several stages. The class keeps no state of its
 * own, and invoke must run from a composable with the scaffold's inner padding.
 */
package app.pairing

import app.actions.ActionDispatcher
import app.actions.CallbackAction
import app.navigation.NavActions
import app.navigation.NavShortcuts
import app.torneno.design.ChatDimens
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues

// Column layout for the active wizard stage: step indicator plus the animated
// content of the current stage.
class PairingWizardColumn(
    private val wizardState: ScreenState,
    private val deviceName: String,
    private val deviceType: String,
    private val ssid: String,
    private val isEnabled: Boolean,
    private val stepIndex: Int,
    private val session: Pair<*, *>,
    private val colors: NavActions,
    private val pairingCode: String?,
    private val fmt: NavShortcuts,
    private val onBack: ActionDispatcher,
    private val onNext: CallbackAction,
    private val onSkip: ActionDispatcher,
    private val onConfirm: CallbackAction,
    private val onCancel: CallbackAction,
    private val onPrevious: CallbackAction,
    private val onRetry: CallbackAction,
    private val onRetryWithFlag: ActionDispatcher,
    private val onStart: ActionDispatcher,
    private val onStop: ActionDispatcher,
    private val onStartSession: ActionDispatcher,
    private val onReset: ActionDispatcher,
    private val onError: ActionDispatcher,
    private val onComplete: CallbackAction,
    private val onDismiss: () -> Unit,
    private val onBackToRadar: CallbackAction,
    private val onPairingError: NavShortcuts,
) {
    /**
     * Call from inside a scaffold body: inner is applied as padding and then marked consumed, so
     * inset-aware children below do not add the same system bars a second time.
     */
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // Modifier order matters here. Padding and fillMaxSize size the viewport, and
        // verticalScroll makes everything after it scroll. The final screenPadding therefore sits
        // inside the scrolled content and moves with the page rather than staying fixed at the
        // edges. rememberScrollState keeps the offset across recompositions.
        Column(
            modifier = Modifier
                .padding(inner)
                .consumeWindowInsets(inner)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(ChatDimens.screenPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Read once per composition; AnimatedContent compares it with its previous target, and
            // PairingStageAnimation's contentKey decides whether a change counts as a new stage
            // that animates.
            val stageValue = wizardState.stage

            // Kept outside AnimatedContent, so the indicator updates in place while only the stage
            // body below transitions.
            ShareSender.StepIndicator(wizardState.currentStep, wizardState.stepTitles)

            // Animate stage transitions.
            AnimatedContent(
                targetState = stageValue,
                modifier = Modifier.fillMaxWidth(),
                transitionSpec = PairingStageAnimation.stageTransition,
                contentKey = PairingStageAnimation.stageContentKey,
                label = "wizard-stage",
            ) { stage ->
                when (stage) {
                    // Start and name-entry stages match by equality, the rest by type; any other
                    // stage renders nothing. Skip is offered only on a non-response confirm stage,
                    // with a pairing code and stepIndex above 0. The confirm stage's retry is
                    // wired to onReset, while onRetry only serves the watch stage's open-contact
                    // button.
                    StartStage -> ShareSender.StartStageContent()
                    // Branches use the lambda's stage rather than stageValue, so an outgoing stage
                    // keeps rendering its own data while it animates out. Name entry gets only
                    // onBack and onNext. Elsewhere, fmt is passed both as the confirm stage's
                    // modifier and as the watch stage's onPaste, and colors becomes the watch
                    // stage's onSubmit. The error stage dismisses through onError rather than the
                    // shared onDismiss.
                    NameEntryStage -> NameEntryScreen.Content(onBack, onNext)
                    is ConfirmStage ->
                        ShareSender.ConfirmStageContent(
                            stage,
                            deviceName = deviceName,
                            deviceType = deviceType,
                            ssid = ssid,
                            canSkip = pairingCode != null && stepIndex > 0,
                            session = session,
                            onSkip = onSkip,
                            onConfirm = onConfirm,
                            onCancel = onCancel,
                            onPrevious = onPrevious,
                            onRetry = onReset,
                            onDismiss = onDismiss,
                            modifier = fmt,
                        )
                    is WatchStage ->
                        ShareSender.WatchStageContent(
                            stage,
                            canOpenContact = pairingCode != null && isEnabled,
                            onOpenContact = onRetry,
                            onSubmit = colors,
                            onScan = onStart,
                            onPaste = fmt,
                            onStopWatch = onStop,
                            onReset = onReset,
                            onDismiss = onDismiss,
                            onStartSession = onStartSession,
                        )
                    is ErrorStage ->
                        ShareSender.ErrorStageContent(
                            stage,
                            onRetry = onRetryWithFlag,
                            onDismiss = onError,
                            onBackToRadar = onBackToRadar,
                        )
                    is CompleteStage -> ShareSender.CompleteStageContent(stage, onComplete, onPairingError)
                    else -> {}
                }
            }
        }
    }
}
