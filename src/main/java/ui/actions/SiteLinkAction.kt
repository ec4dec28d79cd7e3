package ui.actions

import android.content.Context
import app.torneno.account.AppContainer
import links.Links

/**
 * kind 0 opens the source page and any other value opens privacy. Paths are appended to shareSite
 * directly.
 */
class SiteLinkAction(
    private val context: Context,
    private val container: AppContainer,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> { // source
                val base = container.settings.appConfig.value.shareSite
                Links.open(context, "${base}source")
            }
            else -> { // privacy
                val base = container.settings.appConfig.value.shareSite
                Links.open(context, "${base}privacy.html")
            }
        }
    }
}
