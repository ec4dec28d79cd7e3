package app.torneno.account

import app.torneno.shared.config.AppConfig
import app.config.ConfigRepository

/** Reads the relays or the share site from the current [AppConfig], selected by [kind]. */
internal class AppConfigGetter(private val kind: Int, private val configHolder: ConfigRepository) :
    () -> Any? {
    /**
     * Reads a fresh snapshot on every call. Any kind other than 0 returns shareSite.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> configHolder.configFlow.value.relays
            else -> configHolder.configFlow.value.shareSite
        }
}
