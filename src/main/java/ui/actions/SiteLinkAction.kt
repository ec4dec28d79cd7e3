/*
 * Opens a page under the configured share site in the browser; kind 0 picks the source page, any
 * other value the privacy page.
 */
package ui.actions

import android.content.Context
import app.torneno.account.AppContainer
import common.Links

class SiteLinkAction(
    private val context: Context,
    private val container: AppContainer,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> { // source
                // The base is read on each click and joined with no separator, so any slash must
                // already end the base.
                val base = container.settings.appConfig.value.shareSite
                Links.openInBrowser(context, "${base}source")
            }
            else -> { // privacy
                val base = container.settings.appConfig.value.shareSite
                Links.openInBrowser(context, "${base}privacy.html")
            }
        }
    }
}
