package keystore

import app.actions.ActionDispatcher
import java.security.KeyStore

/**
 * Seals bytes with the AES-GCM key [alias] kept in the device's "AndroidKeyStore": an envelope is
 * the 12-byte IV followed by the ciphertext and its tag. The key is made on the first encrypt.
 */
class KeystoreCipher(val alias: String = "torneno_identity_key") {
    val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").apply { load(null) } }

    fun encrypt(plain: ByteArray): ByteArray =
        ActionDispatcher(1, this, KeystoreCipher::class.java, "encrypt", "encrypt([B)[B", 0, 14)(plain) as ByteArray

    fun decrypt(envelope: ByteArray): ByteArray =
        ActionDispatcher(1, this, KeystoreCipher::class.java, "decrypt", "decrypt([B)[B", 0, 15)(envelope) as ByteArray
}
