package pairing

import java.security.MessageDigest

import uniffi.torneno.decodeWire

object PairingWire {

    /** The first two bytes of [wireText]'s decoded form, or null if it can't be decoded or is too short. */
    private fun wirePrefix(wireText: String): Pair<Byte, Byte>? {
        val bytes = try {
            decodeWire(wireText)
        } catch (e: Exception) {
            // Any decode failure becomes null, so wireKind reports UNKNOWN rather than throwing.
            return null
        }
        if (bytes.size < 2) return null
        return bytes[0] to bytes[1]
    }

    /** Classifies [wireText] by the first two bytes of its decoded form. */
    @JvmStatic
    fun wireKind(wireText: String): WireKind {
        // An input that can't be decoded, or decodes to fewer than two bytes, is UNKNOWN.
        val (b0, b1) = wirePrefix(wireText) ?: return WireKind.UNKNOWN
        // 0xCC 0xC8 → session message.
        if (b0 == 0xCC.toByte() && b1 == 0xC8.toByte()) return WireKind.SESSION
        // 0xCB 0x01 → pairing bundle.
        if (b0 == 0xCB.toByte() && b1 == 0x01.toByte()) return WireKind.PAIRING_BUNDLE
        // 0xCB 0x02 → pairing header.
        if (b0 == 0xCB.toByte() && b1 == 0x02.toByte()) return WireKind.PAIRING_HEADER
        return WireKind.UNKNOWN
    }

    /**
     * Hex-encoded SHA-256 of [wireText]'s decoded payload bytes.
     *
     * @throws IllegalArgumentException if [wireText] is not a pairing bundle wire.
     */
    @JvmStatic
    fun inviteFingerprint(wireText: String): String {
        require(wireKind(wireText) == WireKind.PAIRING_BUNDLE) { "not a pairing invite" }
        // Only the bytes after the two-byte head are hashed, so the kind prefix never changes the
        // fingerprint. The result is 64 lowercase hex characters.
        val digest = MessageDigest.getInstance("SHA-256").digest(payloadBytes(wireText))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /** Decoded bytes of a pairing wire after its 2-byte head. */
    @JvmStatic
    fun payloadBytes(wireText: String): ByteArray {
        val kind = wireKind(wireText)
        require(kind == WireKind.PAIRING_BUNDLE || kind == WireKind.PAIRING_HEADER) {
            "not a pairing wire (kind=$kind)"
        }
        // The bytes decoded inside wireKind aren't kept, so decoding runs again. The require
        // guarantees at least two bytes.
        val bytes = decodeWire(wireText)
        // A 5-byte decode yields bytes 2 to 4. Exactly two bytes yields an empty array.
        return bytes.copyOfRange(2, bytes.size)
    }
}
