/*
 * Exercises the native core through its generated bindings: pairing two identities from an invite
 * bundle and a response header, sending session texts both ways, rejecting bad wire text, opening
 * encrypted media blobs, and checking signed configs. The helpers turn identities into invite wire
 * text, strip the two-byte prefix before CBOR decoding, and decrypt to a text frame. Pairing runs
 * in a fixed order: invite, initiator derivation, header, responder derivation, then one session
 * per side.
 */
package uniffi.torneno

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.EdECPrivateKeySpec
import java.security.spec.NamedParameterSpec

/** Runs under Robolectric against the native core on jna.library.path (the stand-in built from stubs/torneno). */
@RunWith(RobolectricTestRunner::class)
class TornenoCoreTest {
    /**
     * Holds the values 0 to 15; it goes into every invite bundle, and the responder must pass the
     * same value for both sides to agree.
     */
    private val nonce = ByteArray(16) { it.toByte() }

    /** A's invite as the pairing code sends it: CB 01 + the bundle's CBOR, as wire text. */
    private fun invite(a: SecretIdentity, spk: SecretSignedPreKey): String {
        val ik = a.publicIdentity()
        val pub = spk.publicForm()
        val bundle = ClassicalPreKeyBundle(
            1u, 1u, ClassicalPublicIdentity(ik.ikSigEd25519, ik.ikDhX25519),
            ClassicalSignedPreKey(pub.spkX25519, pub.ed25519SigClassical, pub.spkVersion), null, nonce, "alice",
        )
        return encodeWire(byteArrayOf(-53, 1) + encodeClassicalBundle(bundle))
    }

    /**
     * Drops the two prefix bytes so that only the CBOR body reaches the bundle or header decoder.
     */
    private fun payload(wire: String) = decodeWire(wire).let { it.copyOfRange(2, it.size) }

    /**
     * The cast throws if the frame is not a text message, which fails the test.
     */
    private fun text(session: Session, wire: String) = (decodeFrame(session.decrypt(wire)) as DecodedMessage.Text).value

    @Test
    fun twoIdentitiesPairAndExchangeTexts() {
        val a = SecretIdentity()
        val spk = SecretSignedPreKey(a, 1u)
        // B accepts the invite and answers with a header.
        val b = SecretIdentity()
        val bundle = decodeClassicalBundle(payload(invite(a, spk)))
        // B derives the session root key, an ephemeral X25519 pair and the transcript from A's
        // bundle alone.
        val out = deriveInitiatorClassical(b, bundle)
        val bi = b.publicIdentity()
        val sid = ByteArray(16) { 7 }
        // The tag is made for the initiator role and is checked with that same role at
        // verification.
        val confirm = computeConfirmTag(out.sessionRootKey, out.transcript, confirmWhoInitiator())
        val header = ClassicalInbandHeader(
            1u, 1u, ClassicalPublicIdentity(bi.ikSigEd25519, bi.ikDhX25519), out.ekX25519Pub, sid, confirm, "bob",
        )
        val response = encodeWire(byteArrayOf(-53, 2) + encodeClassicalHeader(header))
        val bSession = Session.initiatorAfterHandshakeClassical(out.sessionRootKey, sid, bundle.ik.x25519, out.ekX25519Secret)
        // A opens it with its identity and prekey as restored from storage.
        val h = decodeClassicalHeader(payload(response))
        // Building A's side from round-tripped identity and prekey serializations shows that
        // storage keeps the keys intact.
        val r = deriveResponderClassical(
            SecretIdentity.fromLocalStorage(a.serializeForLocalStorage()), SecretSignedPreKey.fromSerialized(spk.serialize()),
            null, h.bobIk, h.ekX25519Pub, null, nonce,
        )
        assertTrue(verifyConfirmTag(r.sessionRootKey, r.transcript, confirmWhoInitiator(), h.confirmB))
        assertEquals(8, deriveSafetyEmoji(r.sessionRootKey).size)
        // Equal emoji lists on both sides mean both derived the same root key.
        assertEquals(deriveSafetyEmoji(out.sessionRootKey), deriveSafetyEmoji(r.sessionRootKey))
        // The self-pairing check compares the bundle's fingerprint with the own identity's.
        assertEquals(
            fingerprintOfPublic(a.publicIdentity()).hex,
            fingerprintOfPublic(PublicIdentity(bundle.ik.x25519, bundle.ik.ed25519, ByteArray(0), ByteArray(0))).hex,
        )
        val aSession = Session.responderAfterHandshakeClassical(r.sessionRootKey, h.sessionId, h.ekX25519Pub)

        val first = bSession.encrypt(encodeTextFrame("hi"))
        val second = bSession.encrypt(encodeTextFrame("there"))
        // Only the first two bytes of the decoded ciphertext are compared with the fixed message
        // prefix.
        assertArrayEquals(byteArrayOf(-52, -56), decodeWire(first).copyOf(2))
        // Out of order, twice, and after A's state was saved and restored.
        val aRestored = Session.fromSerializedState(aSession.serializeState())
        assertEquals("there", text(aRestored, second))
        assertEquals("hi", text(aRestored, first))
        assertEquals("hi", text(aSession, first))
        assertEquals("back", text(bSession, aSession.encrypt(encodeTextFrame("back"))))
        // An own message pasted back does not open.
        assertThrows(TornenoException.AeadFailed::class.java) { bSession.decrypt(first) }
    }

    @Test
    fun otherTextAndAnotherNonceAreRejected() {
        // Neither plain text nor a string with a non-ASCII prefix and the wrong body decodes as
        // wire text.
        for (s in listOf("hello", "\ud83d\udd12helloworld12")) {
            assertThrows(TornenoException.Decoding::class.java) { decodeWire(s) }
        }
        val a = SecretIdentity()
        val spk = SecretSignedPreKey(a, 1u)
        val out = deriveInitiatorClassical(SecretIdentity(), decodeClassicalBundle(payload(invite(a, spk))))
        val bIk = ClassicalPublicIdentity(out.bobIk.ikSigEd25519, out.bobIk.ikDhX25519)
        // The responder here uses a nonce that differs from the bundle's, so the transcripts
        // differ and the initiator's tag must not verify.
        val r = deriveResponderClassical(a, spk, null, bIk, out.ekX25519Pub, null, ByteArray(16))
        val confirm = computeConfirmTag(out.sessionRootKey, out.transcript, confirmWhoInitiator())
        assertFalse(verifyConfirmTag(r.sessionRootKey, r.transcript, confirmWhoInitiator(), confirm))
    }

    @Test
    fun mediaBlobOpensFromItsRefUntilTampered() {
        val blob = encryptMediaBlob("photo".toByteArray(), 1u)
        // The blob id can be recomputed from the blob secret alone.
        assertEquals(mediaBlobId(blob.blobSecret), blob.blobId)
        val ref = MediaRef(1u, 0u, 4u, 3u, blob.blob.size.toUInt(), blob.blobSecret)
        // The ref goes through a frame round trip so that decryption uses the decoded secret and
        // kind.
        val got = (decodeFrame(encodeMediaRefFrame(listOf(ref))) as DecodedMessage.Media).refs.single()
        assertArrayEquals("photo".toByteArray(), decryptMediaBlob(blob.blob, got.blobSecret, got.kind))
        // Changing a single ciphertext byte must make decryption fail.
        blob.blob[3] = (blob.blob[3] + 1).toByte()
        assertThrows(TornenoException.AeadFailed::class.java) { decryptMediaBlob(blob.blob, blob.blobSecret, 1u) }
    }

    @Test
    fun configNeedsTheBuiltInKeysSignature() {
        // Reads the hex seed two characters at a time, one byte each, to rebuild the Ed25519
        // private key.
        val seed = File("stubs/torneno/config-test-key.seed").readText().trim().chunked(2).map { it.toInt(16).toByte() }
        val key = KeyFactory.getInstance("Ed25519")
            .generatePrivate(EdECPrivateKeySpec(NamedParameterSpec.ED25519, seed.toByteArray()))
        val config = """{"schema":1}""".toByteArray()
        val sig = Signature.getInstance("Ed25519").run { initSign(key); update(config); sign() }
        assertTrue(verifySignedConfig(config, sig))
        // Appending one byte to the signed bytes must make the same signature fail.
        assertFalse(verifySignedConfig(config + 32, sig))
    }
}
