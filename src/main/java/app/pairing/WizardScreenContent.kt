/*
 * Captures all thirteen arguments of a WizardScreen call in fields and, when invoked as a
 * composable, calls WizardScreen with them unchanged.
 */
package app.pairing

import androidx.compose.runtime.Composable
import app.actions.ActionDispatcher
import app.actions.CallbackAction
import app.navigation.NavShortcuts

internal class WizardScreenContent internal constructor(
    private val state: ShowStage,
    private val fingerprintHex: String,
    private val peerUsername: String,
    private val placeholderName: String,
    private val waitingForPeer: Boolean,
    private val notice: Pair<*, *>,
    private val titleSlot: ActionDispatcher,
    private val primaryButton: CallbackAction,
    private val secondaryButton: CallbackAction,
    private val tertiaryButton: CallbackAction,
    private val footerSlot: ActionDispatcher,
    private val onBack: () -> Unit,
    private val modifier: NavShortcuts,
) {
    @Composable
    internal operator fun invoke() {
        // Arguments go in the same order as the constructor declares them, so a change to
        // WizardScreen's parameter list must be matched in both the fields and this call.
        WizardScreen(this.state, this.fingerprintHex, this.peerUsername, this.placeholderName, this.waitingForPeer, this.notice, this.titleSlot, this.primaryButton, this.secondaryButton, this.tertiaryButton, this.footerSlot, this.onBack, this.modifier)
    }
}
