/*
 * Bundles every argument of ShareSender.PairingWizardContent so the wizard screen can later be
 * drawn by calling invoke with no parameters. The class only stores and forwards values; all
 * behaviour lives in PairingWizardContent.
 */
package app.pairing

import app.actions.ActionDispatcher
import app.actions.CallbackAction
import app.navigation.NavActions
import app.navigation.NavShortcuts
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

// Re-invokes PairingWizardContent with the captured arguments.
class PairingWizardScreenContent(
    private val deviceName: String,
    private val deviceType: String,
    private val ssid: String,
    private val isEnabled: Boolean,
    private val pairingCode: String?,
    private val wizardState: ScreenState,
    private val snackbarState: SnackbarHostState,
    private val stepIndex: Int,
    private val session: Pair<*, *>,
    private val colors: NavActions,
    private val modifierHost: () -> Unit,
    private val onBack: NavShortcuts,
    private val onNext: NavShortcuts,
    private val onSkip: ActionDispatcher,
    private val onBackToRadar: CallbackAction,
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
    private val onDismiss: CallbackAction,
    private val onClose: CallbackAction,
    private val onComplete: ActionDispatcher,
) {
    /**
     * Every field is a val, so each recomposition forwards the same references captured at
     * construction; updated values need a new instance.
     */
    @Composable
    operator fun invoke() {
        // Arguments are positional and follow PairingWizardContent's order, not the constructor's:
        // snackbarState comes third, session precedes stepIndex and modifierHost is last. Several
        // neighbours share a type, such as the ActionDispatcher and CallbackAction callbacks, so
        // swapping two of them would still compile while wiring the wrong action.
        ShareSender.PairingWizardContent(
            deviceName,
            deviceType,
            snackbarState,
            wizardState,
            ssid,
            isEnabled,
            pairingCode,
            session,
            stepIndex,
            onBack,
            onNext,
            colors,
            onSkip,
            onConfirm,
            onCancel,
            onPrevious,
            onRetry,
            onRetryWithFlag,
            onStart,
            onStop,
            onStartSession,
            onReset,
            onError,
            onDismiss,
            onBackToRadar,
            onClose,
            onComplete,
            modifierHost,
        )
    }
}
