/*
 * Uses one fixed alias, so every instance deletes the same entry.
 */
package app.torneno.account

import java.security.KeyStore

/** 从 AndroidKeyStore 删除身份密钥（若存在）。 */
class IdentityKeyDeleter {
    fun delete() {
        val alias = "torneno_identity_key"
        // load(null) must run before any AndroidKeyStore query.
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (ks.containsAlias(alias)) ks.deleteEntry(alias)
    }
}
