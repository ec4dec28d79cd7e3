package app.intake

import android.util.Log
import app.chat.dao.ContactLookup
import app.torneno.account.HasActivePairingsCheck
import app.torneno.account.HasContactsCheck
import app.torneno.account.RepositoryFunctionAdapter
import java.util.concurrent.CancellationException

/**
 * The inbound-intake entry point: a thin driver over a parser (pure) and the
 * store/pairing/contacts collaborators. [process] classifies the shared text
 * and maps the result onto exactly one [IntakeOutcome].
 */
class IntakeProcessor(
    private val store: ContactLookup,
    private val findStored: suspend (String) -> app.chat.dao.ChatMessage?,
    private val contactsChecker: suspend () -> Boolean,
    private val inviteChecker: suspend () -> Boolean,
) {
    // The parser used for every inbound string.
    private val classifier: (String) -> ParseResult = InboundClassifier

    /** Classify a raw inbound string. Classification only — no store,
     *  pairing or contacts work. */
    fun parse(raw: String): ParseResult = classifier(raw)

    suspend fun process(inbound: CharSequence?): IntakeOutcome {
        val inboundText = inbound?.toString()
        // Null or blank input is reported as incomplete without running the classifier.
        if (inboundText.isNullOrBlank()) return ErrorOutcome(ErrorKind.INCOMPLETE)

        return when (val parsed = classifier(inboundText)) {
            is PairingInvite -> Pairing(parsed.wire)
            is PairingResponse -> Pairing(parsed.wire)
            IncompleteMarker -> ErrorOutcome(ErrorKind.INCOMPLETE)
            NotOursMarker -> ErrorOutcome(ErrorKind.NOT_OURS)
            LinkOnlyMarker -> ErrorOutcome(ErrorKind.LINK_ONLY)
            is Message -> handleWire(parsed.wire)
        }
    }

    private suspend fun handleWire(wire: String): IntakeOutcome {
        // A non-null result means the message is already known, and storage is not touched.
        val existing = findStored(wire)
        if (existing != null) return AlreadyInThread(existing.peerUsername)

        val stored = try {
            store.storeMessage(wire)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            // Only the exception class name is logged, not its message.
            Log.w("Torneno", "intake: store after decrypt failed: ${cause::class.java.simpleName}")
            return ErrorOutcome(ErrorKind.SAVE_FAILED)
        }
        if (stored != null) return OpenThread(stored.peerUsername)

        // Order matters: a pending invite wins over contacts, and contactsChecker runs only when
        // no invite is pending.
        return ErrorOutcome(if (inviteChecker()) ErrorKind.PENDING_INVITE
        else if (contactsChecker()) ErrorKind.CANNOT_DECRYPT else ErrorKind.NO_CONTACTS)
    }
}
