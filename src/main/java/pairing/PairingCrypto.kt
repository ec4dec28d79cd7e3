package pairing

import uniffi.torneno.ClassicalInbandHeader
import uniffi.torneno.ClassicalPreKeyBundle
import uniffi.torneno.ClassicalPublicIdentity
import uniffi.torneno.ClassicalSignedPreKey
import uniffi.torneno.PublicIdentity
import uniffi.torneno.SecretIdentity
import uniffi.torneno.SecretSignedPreKey
import uniffi.torneno.Session
import uniffi.torneno.computeConfirmTag
import uniffi.torneno.confirmWhoInitiator
import uniffi.torneno.decodeClassicalBundle
import uniffi.torneno.decodeClassicalHeader
import uniffi.torneno.deriveInitiatorClassical
import uniffi.torneno.deriveResponderClassical
import uniffi.torneno.deriveSafetyEmoji
import uniffi.torneno.encodeClassicalBundle
import uniffi.torneno.encodeClassicalHeader
import uniffi.torneno.fingerprintOfPublic
import uniffi.torneno.verifyConfirmTag
import java.security.GeneralSecurityException
import java.security.SecureRandom

/**
 * The classical pairing handshake over the native core. The inviter (A) hands out a bundle; the
 * accepting side (B) derives the session from it and answers with a header that carries B's
 * identity, its ephemeral key, a session id and B's confirm tag; A opens the header with the
 * pairing nonce of its invite and checks the tag.
 */
object PairingCrypto {
    private const val VERSION: UByte = 1u
    private const val SUITE: UByte = 1u
    private val random = SecureRandom()

    /** Hex fingerprint of the identity with these Ed25519 and X25519 public keys. */
    fun fingerprint(ed25519: ByteArray, x25519: ByteArray): String =
        fingerprintOfPublic(PublicIdentity(x25519, ed25519, ByteArray(0), ByteArray(0))).hex

    fun fingerprintOf(identity: SecretIdentity): String {
        val public = identity.publicIdentity()
        return fingerprint(public.ikSigEd25519, public.ikDhX25519)
    }

    /** A's invite: the encoded bundle and its fresh pairing nonce. */
    fun createInvite(identity: SecretIdentity, signedPreKey: SecretSignedPreKey, displayName: String?): Pair<ByteArray, ByteArray> {
        val nonce = randomBytes(16)
        val public = identity.publicIdentity()
        val spk = signedPreKey.publicForm()
        val bundle = ClassicalPreKeyBundle(
            VERSION, SUITE, ClassicalPublicIdentity(public.ikSigEd25519, public.ikDhX25519),
            ClassicalSignedPreKey(spk.spkX25519, spk.ed25519SigClassical, spk.spkVersion),
            null, nonce, displayName.orEmpty(),
        )
        return encodeClassicalBundle(bundle) to nonce
    }

    /** B's side: the session with A, and the header that lets A build the same session. */
    fun acceptInvite(identity: SecretIdentity, bundleBytes: ByteArray, displayName: String?): AcceptResult {
        val bundle = decodeClassicalBundle(bundleBytes)
        val derived = deriveInitiatorClassical(identity, bundle)
        val sessionId = randomBytes(16)
        val confirm = computeConfirmTag(derived.sessionRootKey, derived.transcript, confirmWhoInitiator())
        val header = ClassicalInbandHeader(
            VERSION, SUITE, ClassicalPublicIdentity(derived.bobIk.ikSigEd25519, derived.bobIk.ikDhX25519),
            derived.ekX25519Pub, sessionId, confirm, displayName,
        )
        val session = Session.initiatorAfterHandshakeClassical(
            derived.sessionRootKey, sessionId, bundle.ik.x25519, derived.ekX25519Secret,
        )
        return AcceptResult(
            encodeClassicalHeader(header), session, deriveSafetyEmoji(derived.sessionRootKey),
            fingerprint(bundle.ik.ed25519, bundle.ik.x25519), hex(sessionId),
        )
    }

    /** A's side: opens B's header with the nonce of one pending invite; throws if it is not B's answer to it. */
    fun openHeader(identity: SecretIdentity, signedPreKey: SecretSignedPreKey, nonce: ByteArray, headerBytes: ByteArray): OpenedHeader {
        val header = decodeClassicalHeader(headerBytes)
        val derived = deriveResponderClassical(identity, signedPreKey, null, header.bobIk, header.ekX25519Pub, null, nonce)
        if (!verifyConfirmTag(derived.sessionRootKey, derived.transcript, confirmWhoInitiator(), header.confirmB)) {
            throw GeneralSecurityException("confirm tag mismatch")
        }
        val session = Session.responderAfterHandshakeClassical(derived.sessionRootKey, header.sessionId, header.ekX25519Pub)
        return CompleteResult(
            session, deriveSafetyEmoji(derived.sessionRootKey),
            fingerprint(header.bobIk.ed25519, header.bobIk.x25519), hex(header.sessionId),
        )
    }

    private fun randomBytes(size: Int) = ByteArray(size).also(random::nextBytes)

    private fun hex(bytes: ByteArray) = bytes.joinToString("", transform = HEX_BYTE_FORMATTER)
}
