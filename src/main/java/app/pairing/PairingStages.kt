package app.pairing

/** Where the pairing screen starts: a new invite, the paste screen, or a saved invite or reply. */
sealed interface Mode {
    /** A reply this side sent to the peer with the given fingerprint. */
    sealed interface ContactMatch : ResumeStage

    /** An invite of this side that is still pending. */
    sealed interface PairingRecord : ResumeStage
}

/** The modes a route can ask for. */
sealed interface ResumeStage : Mode

val Mode.ContactMatch.fingerprint: String get() = when (this) { is ResumeResponse -> fingerprintHex }
val Mode.PairingRecord.pairingId: String get() = when (this) { is ResumeInvite -> pairingId }

/** Create (or reuse) an invite and show it. */
object NewMode : ResumeStage

/** Wait for the peer's invite or reply to be pasted or scanned. */
object SharingMode : ResumeStage

typealias Initiator = NewMode
typealias PairingRecordRequest = ResumeInvite
typealias ContactRequest = ResumeResponse

/** One screen of the pairing flow. */
interface WizardStage

typealias InviteStage = WizardStage
typealias PairingScreenState = WizardStage

/** Nothing to show yet: an invite or a reply is being loaded. */
object WaitingNone : WizardStage

/** The own display name is asked for before the first share. */
object NameEntryStage : WizardStage

/** A message instead of a stage: [busy] while work goes on, [actionable] when a retry can help. */
data class PairingUiState(val messageRes: Int, val busy: Boolean = false, val actionable: Boolean = false) : WizardStage

typealias InviteOffer = ShowStage
typealias ReviewState = ReceiveStage
typealias InviteEvent = ReceiveNotice
typealias ContactPreview = ConfirmStage
typealias StartStage = WaitingNone
typealias ErrorStage = PairingUiState
typealias WatchStage = ReceiveStage
typealias CompleteStage = ShowStage
typealias PairingViewModel = InviteViewModel

val ShowStage.isSharing: Boolean get() = isResponse
val ReceiveNotice.messageRes: Int get() = textRes
val ReceiveNotice.inviteId: String? get() = deleteInviteId
val ConfirmStage.displayName: String get() = placeholderName
val ConfirmStage.username: String get() = peerUsername

fun ContactPreview(fingerprintHex: String, username: String, displayName: String, safetyEmoji: List<String>) =
    ConfirmStage(safetyEmoji, fingerprintHex, username, displayName)

/** The screen: the step it is on, its stage and the titles of all steps. */
data class ScreenState(val stepIndex: Int, val stage: WizardStage, val stepTitles: List<Int>) {
    val currentStep: Int get() = stepIndex
}
