package identity

import android.content.Context
import keystore.KeystoreCipher
import uniffi.torneno.SecretIdentity
import java.io.File

/** The user's secret identity, kept sealed by the keystore key in one file. */
class IdentityManager(context: Context) {
    @JvmField
    val store = IdentityStore(File(context.noBackupFilesDir, "torneno_identity.bin"), KeystoreCipher())

    /** The stored identity; throws when there is none. The caller closes it. */
    fun load(): SecretIdentity = store.load() ?: throw IllegalStateException("no identity")
}

class IdentityStore(@JvmField val file: File, private val cipher: KeystoreCipher) {
    /** The stored identity, or null before onboarding made one. */
    fun load(): SecretIdentity? =
        if (file.exists()) SecretIdentity.fromLocalStorage(cipher.decrypt(file.readBytes())) else null

    /** Replaces the stored identity; the new file takes the old one's place in one rename. */
    fun save(identity: SecretIdentity) {
        val tmp = File(file.path + ".tmp")
        tmp.writeBytes(cipher.encrypt(identity.serializeForLocalStorage()))
        if (!tmp.renameTo(file)) throw java.io.IOException("identity not saved")
    }
}
