/*
 * Declares the calls a session object offers: encrypting and decrypting in string or byte form,
 * and serializing its state.
 */
package uniffi.torneno

interface SessionInterface {
    fun `decrypt`(`wireText`: kotlin.String): kotlin.ByteArray

    fun `decryptFromBytes`(`ciphertext`: kotlin.ByteArray): kotlin.ByteArray

    fun `encrypt`(`plaintext`: kotlin.ByteArray): kotlin.String

    fun `encryptToBytes`(`plaintext`: kotlin.ByteArray): kotlin.ByteArray

    fun `serializeState`(): kotlin.ByteArray

    companion object
}
