package pairing

import app.torneno.android.R

/** Why a pasted text did not complete a pairing step: a message and the peer it names, if any. */
interface PairingOutcome {
    val messageResId: Int
    val fingerprint: String?
    val messageRes: Int get() = messageResId
}

val PairingOutcome.fingerprintHex: String? get() = fingerprint

/** What [PairingCoordinator.handlePairingText] gives back. */
interface PairingResult

/** This side accepted the peer's invite; the reply to send back is in [accepted]. */
data class InviteAccepted(val accepted: AcceptOutcome) : PairingResult

/** The peer's reply to this side's invite was opened and the contact saved. */
data class ResponseCompleted(val completion: CompleteOutcome) : PairingResult

typealias PairingRejected = Rejected
typealias PairingFailed = Rejected
typealias PairingCompleted = ResponseCompleted
typealias AlreadyPairedOutcome = AlreadyPaired
typealias PairingConflict = MutualInvite
typealias InviteInvalidated = MutualInvite
typealias ConfirmPairingResult = CompleteOutcome
typealias OpenedHeader = CompleteResult

val Rejected.outcome: PairingOutcome get() = reason
val AlreadyPaired.pairingId: String? get() = matchedPairingId
val MutualInvite.pairingId: String get() = retiredPairingId
val PairingConflictException.pairingId: String get() = retiredPairingId
val FingerprintMismatchException.pairingId: String? get() = reason
val AcceptOutcome.responseWire: String get() = headerWire
val AcceptOutcome.verification: List<String> get() = emoji
val CompleteOutcome.verification: List<String> get() = emoji
val AcceptResult.headerCbor: ByteArray get() = headerBytes

private open class PlainOutcome(override val messageResId: Int) : PairingOutcome {
    override val fingerprint: String? get() = null
}

/** A session message was pasted where a pairing text was expected. */
object NotPairingMessage : PairingOutcome by PlainOutcome(R.string.pairing_error_not_pairing)

/** The pasted invite is one this side created. */
object OwnInvite : PairingOutcome by PlainOutcome(R.string.pairing_error_own_invite)

/** A reply arrived that no pending invite of this side can open. */
object NoMatchingPending : PairingOutcome by PlainOutcome(R.string.pairing_error_no_pending)

/** The text holds no pairing wire. */
object UnrecognizedText : PairingOutcome by PlainOutcome(R.string.pairing_error_unrecognized)

class SelfPairingException : Exception()

class PendingNotFoundException : Exception()
