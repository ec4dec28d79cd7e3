package prekey

import pairing.PairingCrypto
import uniffi.torneno.SecretIdentity
import uniffi.torneno.SecretSignedPreKey
import java.io.File

/**
 * This side's signed prekey, kept in [file] together with the fingerprint of the identity that
 * signed it, so a new identity gets a new prekey.
 */
class SignedPreKeyStore(private val file: File) {
    /** Creates the prekey for [identity] unless the stored one already belongs to it. */
    fun ensureFor(identity: SecretIdentity) {
        val owner = PairingCrypto.fingerprintOf(identity).toByteArray()
        if (file.isFile && file.readBytes().let { it.size > owner.size + 1 && it.copyOfRange(1, owner.size + 1).contentEquals(owner) }) return
        val state = SecretSignedPreKey(identity, 1u).use { it.serialize() }
        file.parentFile?.mkdirs()
        file.writeBytes(byteArrayOf(owner.size.toByte()) + owner + state)
    }

    /** The stored prekey; the caller closes it. */
    fun load(): SecretSignedPreKey {
        val bytes = file.readBytes()
        val ownerSize = bytes[0].toInt()
        return SecretSignedPreKey.fromSerialized(bytes.copyOfRange(1 + ownerSize, bytes.size))
    }
}
