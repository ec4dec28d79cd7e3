/*
 * Pairs this device with a peer. One side creates a pending invite, and the other side accepts it
 * and returns a response wire. The first side then opens that response against its pending
 * records, which creates a contact and stores a session. handlePairingText is the text entry
 * point: it pulls a wire out of the input, routes it by kind, and turns the exceptions from
 * acceptPairingResponse, handleIncomingResponse and confirmPairing into PairingRejected reasons.
 * Pending records and stored responses are the shared state. Methods that change them take one
 * Mutex, while lookups and the two handlers run unlocked unless reached through handlePairingText.
 * When both sides have accepted each other's invites, confirmPairing decides which side keeps its
 * session by comparing fingerprints.
 */
package pairing

import identity.IdentityManager
import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PendingPairingRecord
import app.pairing.ClipboardCopier
import app.torneno.account.ContactRepository
import extract.WireExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import links.InviteLinks
import prekey.PeerRepository
import prekey.SignedPreKeyStore
import responses.PairingResponseStore
import text.collapseWhitespace
import text.normalizeNote
import uniffi.torneno.decodeClassicalBundle
import uniffi.torneno.decodeClassicalHeader
import uniffi.torneno.encodeWire
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * 密钥配对编排：统一持有配对相关仓库，对外暴露配对语义接口。
 *
 * 职责与边界：
 * - 只承载"配对编排"与"失败语义判定"
 */
class PairingCoordinator(
    private val identityStore: IdentityManager,
    private val signedPreKeyStore: SignedPreKeyStore,
    internal val pairingStore: PeerRepository,
    private val contactRepository: ContactRepository,
    internal val pendingRepository: PendingPairingRepository,
    val responseStore: PairingResponseStore,
    internal val clipboardCopier: ClipboardCopier,
) {
    /**
     * Every path that deletes a pending record calls pendingHooks.onRemoved with the record first,
     * then deletes it.
     */
    private val pendingHooks = PendingPairingHooks
    /**
     * Clock and id source are held as lambdas. nowMillisProvider exposes the clock, and all
     * timestamps and stale checks read it.
     */
    private val nowMillis: () -> Long = { System.currentTimeMillis() }
    private val newPairingId: () -> String = { UUID.randomUUID().toString() }

    /** 串行化对待处理配对记录与回复记录的读写。 */
    private val mutex = Mutex()

    /**
     * Returns the response wire plus the new contact. A repeated call for the same invite returns
     * the stored result instead of re-running the handshake.
     */
    @Throws(SelfPairingException::class, FingerprintMismatchException::class)
    suspend fun acceptPairingResponse(
        requestInviteWire: String,
        displayName: String?,
    ): AcceptOutcome {
        // Digest of the whole invite wire. It keys the response store and the contact's
        // acceptedInviteDigest, which is how a repeated invite is recognised.
        val inviteDigest = PairingWire.digestOf(requestInviteWire)
        val existing = contactRepository.contacts.first()
        val storedResponse = responseStore.findByInviteDigest(inviteDigest)
        // 同一邀请已经接受过时，直接返回之前生成的回复
        val acceptedContact = storedResponse?.let { response ->
            existing.firstOrNull { contact ->
                contact.fingerprintHex == response.fingerprintHex &&
                    contact.acceptedInviteDigest == inviteDigest
            }
        }
        // Replay only counts when both records exist: a stored response and a contact whose
        // fingerprint and accepted digest both match it.
        if (storedResponse != null && acceptedContact != null) {
            return AcceptOutcome(storedResponse.responseWire, acceptedContact.safetyEmoji, acceptedContact)
        }
        // A contact already accepted this invite, but there is no matching stored response, so the
        // earlier acceptance cannot be replayed and the invite is refused.
        existing.firstOrNull { it.acceptedInviteDigest == inviteDigest }
            ?.let { throw FingerprintMismatchException(it.fingerprintHex, null) }
        val bundleBytes = PairingWire.payloadOf(requestInviteWire)
        val bundle = decodeClassicalBundle(bundleBytes)
        val ik = bundle.ik
        val fingerprint = PairingCrypto.fingerprint(ik.ed25519, ik.x25519)
        // An invite from an identity that is already a contact is refused, even though the invite
        // itself is new.
        if (existing.any { it.fingerprintHex == fingerprint }) {
            throw FingerprintMismatchException(fingerprint, null)
        }
        val accepted = identityStore.load().use { identity ->
            if (fingerprint == PairingCrypto.fingerprintOf(identity)) throw SelfPairingException()
            PairingCrypto.acceptInvite(identity, bundleBytes, displayName)
        }
        // The header CBOR is wrapped behind a fixed two-byte prefix. Its second byte is 2 here and
        // 1 in createPendingPairing, so the two wires differ.
        val responseWire = encodeWire(byteArrayOf(-53, 2) + accepted.headerCbor)
        val session = accepted.session
        // The contact is added before its session and response are saved. The replay check above
        // needs both the contact and the stored response.
        return withContext(Dispatchers.IO) {
            val contact = contactRepository.addFromInvite(bundle, session, accepted, inviteDigest)
            pairingStore.saveSession(contact.username, session, contact.fingerprintHex)
            responseStore.save(inviteDigest, contact.fingerprintHex, responseWire)
            AcceptOutcome(responseWire, contact.safetyEmoji, contact)
        }
    }

    /**
     * Under the lock, empties the response store, then fires the hook and deletes each pending
     * record in turn.
     */
    suspend fun clearPendingPairings() {
        mutex.withLock {
            responseStore.clear()
            for (record in pendingRepository.list()) {
                pendingHooks.onRemoved(record)
                pendingRepository.delete(record.pairingId)
            }
        }
    }

    /**
     * 处理对方回传的配对响应（握手头）。
     */
    suspend fun handleIncomingResponse(
        responseWire: String,
    ): CompleteOutcome {
        // Only header wires are handled. Callers going through handlePairingText have already
        // checked the kind.
        if (PairingWire.kindOf(responseWire) != WireKind.PAIRING_HEADER) {
            throw IllegalArgumentException("not a pairing response")
        }
        val headerBytes = PairingWire.payloadOf(responseWire)
        val peerDisplayName = decodeClassicalHeader(headerBytes).bobDisplayName?.let { rawName ->
            // 过滤控制字符并折叠空白，清理后为空则视为未提供
            val builder = StringBuilder()
            rawName.codePoints().forEach { codePoint ->
                if (!Character.isISOControl(codePoint)) builder.appendCodePoint(codePoint)
            }
            collapseWhitespace(builder.toString().trim()).trim().ifEmpty { null }
        }
        val pending = pendingRepository.list()
        if (pending.isEmpty()) throw PendingNotFoundException()

        // 逐条用待处理记录的随机数尝试打开握手头
        val (match, ownFingerprintHex) = identityStore.load().use { identity ->
            val found = signedPreKeyStore.load().use { signedPreKey ->
                pending.firstNotNullOfOrNull { record ->
                    val opened = try {
                        /**
                         * Each pending record's stored nonce is tried in list order. The first
                         * record whose nonce opens the header wins, and the rest are not tried.
                         */
                        val nonce = Base64.getDecoder().decode(record.pairingNonceB64)
                        PairingCrypto.openHeader(identity, signedPreKey, nonce, headerBytes)
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the coroutine stops. Any other failure,
                        // including a bad Base64 nonce, just means this record does not match.
                        throw e
                    } catch (e: Exception) {
                        null
                    }
                    opened?.let { record to it }
                }
            }
            // The own fingerprint is computed while the identity is still open, because
            // confirmPairing needs it after the identity is closed.
            found to PairingCrypto.fingerprintOf(identity)
        }
        // Thrown both when no pending records exist and when none of them opens the header.
        // Callers see the same outcome in either case.
        if (match == null) throw PendingNotFoundException()
        val (record, opened) = match
        val peerFingerprintHex = opened.peerFingerprintHex
        val contact = contactRepository.contacts.first().firstOrNull { it.fingerprintHex == peerFingerprintHex }
        // An unknown peer becomes a new contact. Its session is stored and the matched pending
        // record is consumed.
        if (contact == null) {
            return withContext(Dispatchers.IO) {
                val created = contactRepository.addFromResponse(opened, peerFingerprintHex, peerDisplayName)
                pairingStore.saveSession(created.username, opened.session, created.fingerprintHex)
                pendingRepository.delete(record.pairingId)
                CompleteOutcome(created.safetyEmoji, created)
            }
        }
        // A known peer that never accepted one of our invites is already paired some other way.
        // The freshly opened session is closed before refusing.
        if (contact.acceptedInviteDigest == null) {
            opened.session.close()
            throw FingerprintMismatchException(peerFingerprintHex, null)
        }
        // Both sides accepted each other's invites, but our reply to this peer is gone. The
        // pairingId is carried so the caller can point at the pending invite.
        if (responseStore.findByFingerprint(peerFingerprintHex) == null) {
            opened.session.close()
            throw FingerprintMismatchException(peerFingerprintHex, record.pairingId)
        }
        return confirmPairing(record, opened, contact, ownFingerprintHex)
    }

    /**
     * Does nothing when no record has this id. Otherwise fires the hook, then deletes the record.
     */
    suspend fun cancelPendingPairing(pairingId: String) {
        mutex.withLock {
            val record = pendingRepository.list().firstOrNull { it.pairingId == pairingId }
                ?: return@withLock
            pendingHooks.onRemoved(record)
            pendingRepository.delete(pairingId)
        }
    }

    suspend fun discardUnsharedPairing(pairingId: String) {
        mutex.withLock {
            val record = pendingRepository.list().firstOrNull { it.pairingId == pairingId }
            // Only records never shared and never shown in a share sheet are discarded. Any record
            // that reached the user is kept.
            if (record == null || record.lastSharedAtMillis != null || record.sheetPresentedAtMillis != null) {
                return@withLock
            }
            pendingHooks.onRemoved(record)
            pendingRepository.delete(pairingId)
        }
    }

    suspend fun clearPairingResponse(fingerprintHex: String) {
        mutex.withLock {
            // Deletes only when a response for this fingerprint exists, so an unknown fingerprint
            // is a no-op.
            if (responseStore.findByFingerprint(fingerprintHex) != null) {
                responseStore.deleteByFingerprint(fingerprintHex)
            }
        }
    }

    /**
     * Returns InviteAccepted, ResponseCompleted or PairingRejected. The lock is held for the whole
     * handshake, so concurrent pasted texts are processed one after another.
     */
    suspend fun handlePairingText(text: String, displayName: String?): Any = mutex.withLock {
        // 依次尝试：邀请链接、文本中的线路串、🔒 之后的内容
        val wireText = InviteLinks.wireFromLink(text)
            ?: WireExtractor.findWires(text).firstOrNull()
            ?: run {
                // Last fallback: if the lock emoji is present, keep the text from the emoji
                // onward, emoji included. For example, "hi 🔒abc " becomes "🔒abc".
                var candidate = text
                val lockIndex = candidate.indexOf("\ud83d\udd12")
                if (lockIndex >= 0) {
                    candidate = candidate.substring(lockIndex)
                }
                candidate.trim()
            }
        when (PairingWire.kindOf(wireText)) {
            WireKind.SESSION -> PairingRejected(NotPairingMessage)
            WireKind.PAIRING_BUNDLE -> {
                // Our own invite is caught before accepting, so no handshake runs against
                // ourselves. The SelfPairingException below covers invites this check misses.
                if (isOwnInvite(wireText)) {
                    PairingRejected(OwnInvite)
                } else {
                    try {
                        InviteAccepted(acceptPairingResponse(wireText, displayName))
                    } catch (e: SelfPairingException) {
                        PairingRejected(OwnInvite)
                    } catch (e: FingerprintMismatchException) {
                        // Covers both a repeated invite that cannot be replayed and a peer that is
                        // already a contact. No pairing id is attached in either case.
                        PairingRejected(AlreadyPaired(e.fingerprintHex, null))
                    }
                }
            }
            WireKind.PAIRING_HEADER -> {
                try {
                    ResponseCompleted(handleIncomingResponse(wireText))
                } catch (e: PairingConflictException) {
                    // Raised by confirmPairing when this side loses the mutual-acceptance
                    // comparison.
                    PairingRejected(PairingConflict(e.fingerprintHex, e.pairingId))
                } catch (e: PendingNotFoundException) {
                    PairingRejected(NoMatchingPending)
                } catch (e: FingerprintMismatchException) {
                    PairingRejected(AlreadyPaired(e.fingerprintHex, e.pairingId))
                }
            }
            WireKind.UNKNOWN -> PairingRejected(UnrecognizedText)
        }
    }

    /**
     * Not locked itself. Records that keep their invite wire are matched by digest, and records
     * without one are matched by the nonce decoded from the incoming bundle.
     */
    suspend fun isOwnInvite(inviteWire: String): Boolean {
        val pending = pendingRepository.list()
        if (pending.isEmpty()) return false
        val inviteDigest = PairingWire.digestOf(inviteWire)
        val (withInvite, withoutInvite) = pending.partition { it.inviteWire.isNotEmpty() }
        if (withInvite.any {
                // A stored wire only counts if it is still a bundle wire, so a record holding some
                // other wire kind cannot match by digest.
                PairingWire.kindOf(it.inviteWire) == WireKind.PAIRING_BUNDLE &&
                    PairingWire.digestOf(it.inviteWire) == inviteDigest
            }
        ) {
            return true
        }
        // The incoming bundle is decoded only when some record lacks an invite wire, so the digest
        // path never decodes it.
        if (withoutInvite.isEmpty()) return false
        // 没有邀请串的记录按配对随机数比对
        val nonceB64 = Base64.getEncoder()
            .encodeToString(decodeClassicalBundle(PairingWire.payloadOf(inviteWire)).pairingNonce)
        return withoutInvite.any { it.pairingNonceB64 == nonceB64 }
    }

    suspend fun markInviteShared(pairingId: String) {
        // The timestamp is taken before waiting for the lock, so it records when the call was
        // made.
        val now = nowMillis()
        mutex.withLock {
            pendingRepository.update(pairingId) { it.copy(lastSharedAtMillis = now) }
        }
    }

    suspend fun markShareSheetPresented(pairingId: String) {
        val now = nowMillis()
        mutex.withLock {
            pendingRepository.update(pairingId) { it.copy(sheetPresentedAtMillis = now) }
        }
    }

    suspend fun markResponseShared(inviteDigest: String) {
        val now = nowMillis()
        mutex.withLock {
            responseStore.markShared(inviteDigest, now)
        }
    }

    suspend fun findPendingPairing(pairingId: String): PendingPairingRecord? =
        pendingRepository.list().firstOrNull { it.pairingId == pairingId }

    /**
     * Called when both sides accepted each other's invites. Each side compares the same two
     * fingerprint strings, one side keeps its session and the other withdraws.
     */
    @Throws(PairingConflictException::class)
    suspend fun confirmPairing(
        record: PendingPairingRecord,
        opened: OpenedHeader,
        contact: Contact,
        ownFingerprintHex: String,
    ): CompleteOutcome {
        val peerFingerprintHex = opened.peerFingerprintHex
        // 双方互相接受了邀请：指纹较大的一方完成配对，另一方放弃自己的待处理请求
        if (ownFingerprintHex >= peerFingerprintHex) {
            return withContext(Dispatchers.IO) {
                // The winner replaces the contact's session and clears both its pending record and
                // its stored response for this peer.
                val updated = contactRepository.replaceSession(contact, opened, peerFingerprintHex)
                pairingStore.saveSession(updated.username, opened.session, updated.fingerprintHex)
                pendingRepository.delete(record.pairingId)
                responseStore.deleteByFingerprint(peerFingerprintHex)
                CompleteOutcome(updated.safetyEmoji, updated)
            }
        }
        // The loser closes the opened session, drops its pending record, and reports the conflict
        // with that record's id.
        opened.session.close()
        withContext(Dispatchers.IO) {
            pendingRepository.delete(record.pairingId)
        }
        throw PairingConflictException(peerFingerprintHex, record.pairingId)
    }

    /**
     * A reused record is returned unchanged: it keeps its original invite, and displayName is not
     * used.
     */
    suspend fun createPendingPairing(displayName: String?): PendingPairingRecord = mutex.withLock {
        // 优先复用尚未分享、未弹出分享面板且没有备注的邀请
        val reusable = pendingRepository.list().firstOrNull { record ->
            record.lastSharedAtMillis == null &&
                record.sheetPresentedAtMillis == null &&
                record.note.isNullOrEmpty() &&
                record.inviteWire.isNotEmpty()
        }
        if (reusable != null) return@withLock reusable
        val (inviteCbor, pairingNonce) = identityStore.load().use { identity ->
            signedPreKeyStore.ensureFor(identity)
            signedPreKeyStore.load().use { signedPreKey ->
                PairingCrypto.createInvite(identity, signedPreKey, displayName)
            }
        }
        // Arguments in order: a new id, the nonce in Base64 (isOwnInvite and
        // handleIncomingResponse read it back), the creation time, and the encoded invite wire.
        val record = PendingPairingRecord(
            newPairingId(),
            Base64.getEncoder().encodeToString(pairingNonce),
            nowMillis(),
            encodeWire(byteArrayOf(-53, 1) + inviteCbor),
        )
        pendingRepository.insert(record)
        record
    }

    suspend fun updateNote(pairingId: String, note: String) {
        // The note is normalised before the lock is taken. A note that normalizeNote rejects
        // throws, and nothing is written.
        val normalized = normalizeNote(note) ?: throw IllegalArgumentException("note is not acceptable")
        mutex.withLock {
            pendingRepository.update(pairingId) { it.copy(note = normalized) }
        }
    }

    // Names other parts of the app use for the operations above.
    internal val contactsRepo: ContactRepository get() = contactRepository
    internal val nowMillisProvider: () -> Long get() = nowMillis
    /**
     * Every await calls ensureMigrated again; the gate stores no result.
     */
    internal val readyGate = ReadyGate { pendingRepository.ensureMigrated() }

    suspend fun processWire(wireText: String, displayName: String? = null): Any = handlePairingText(wireText, displayName)

    suspend fun parseInboundWire(wireText: String, displayName: CharSequence): Any =
        handlePairingText(wireText, displayName.toString().ifEmpty { null })

    suspend fun createInvite(displayName: String? = null): PendingPairingRecord = createPendingPairing(displayName)

    /**
     * An empty CharSequence becomes null, so it is treated like a missing display name.
     */
    suspend fun createPendingPairing(displayName: CharSequence): PendingPairingRecord =
        createPendingPairing(displayName.toString().ifEmpty { null })

    suspend fun findPendingByPairingId(pairingId: String): PendingPairingRecord? = findPendingPairing(pairingId)

    suspend fun findOpenPairing(pairingId: String): PendingPairingRecord? = findPendingPairing(pairingId)

    suspend fun cancelPairing(pairingId: String) = cancelPendingPairing(pairingId)

    /** Forgets what pairing kept about a peer: its stored reply. */
    suspend fun forgetPeer(fingerprintHex: String) = clearPairingResponse(fingerprintHex)

    /** A share sheet finished for the invite [pairingId]. */
    suspend fun sendInvite(pairingId: String) = markInviteShared(pairingId)

    /** A share sheet finished for the reply to the peer [fingerprintHex]. */
    suspend fun sendCode(fingerprintHex: String) = markResponseShared(fingerprintHex)

    /** Deletes a pending row: an invite by its pairing id or an unsent reply by the peer's fingerprint. */
    suspend fun deleteInvite(id: String) {
        // Tries the id as a pending pairing id and then as a response fingerprint. Each step is a
        // no-op when nothing matches, and each takes the lock separately.
        cancelPendingPairing(id)
        clearPairingResponse(id)
    }

    /** Drops pending invites older than [STALE_AFTER_MILLIS]; the contacts tab lists them as expired. */
    suspend fun expireStalePairings() {
        val now = nowMillis()
        mutex.withLock {
            for (record in pendingRepository.list()) {
                // The comparison is strict. For example, a record created at 0 is kept when now
                // equals 2592000000 and deleted when now equals 2592000001.
                if (now - record.createdAtMillis > STALE_AFTER_MILLIS) {
                    pendingHooks.onRemoved(record)
                    pendingRepository.delete(record.pairingId)
                }
            }
        }
    }

    fun fallbackDisplayName(prefix: String): String = prefix

    companion object {
        const val STALE_AFTER_MILLIS = 2592000000L
    }
}

/** Waits until the pending-pairing store is ready for use. */
class ReadyGate(private val open: suspend () -> Unit) {
    /**
     * Runs open on each call and does not remember an earlier success.
     */
    suspend fun await() = open()
}
