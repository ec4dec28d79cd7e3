/*
 * site is used as a base URL. Kind 0 and the fallback append a path and hand the result to
 * Links.openInBrowser, while kind 1 opens the bare URL in a Custom Tab that shows the page title.
 */
package ui.actions

import app.torneno.android.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import common.Links
import androidx.core.content.ContextCompat

/** Opens the source page, the site itself in a custom tab, or the privacy page. */
public class ShareSiteAction(
    public val context: Context,
    public val site: String,
    public val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The path is appended directly, so site must end with a slash for source to land as
            // its own path segment.
            0 -> Links.openInBrowser(context, site + "source")
            1 -> try {
                val builder = CustomTabsIntent.Builder()
                builder.setShowTitle(true)
                val customTabsIntent = builder.build()
                val uri = Uri.parse(site)
                val intent = customTabsIntent.intent
                intent.data = uri
                ContextCompat.startActivity(context, intent, customTabsIntent.startAnimationBundle)
            } catch (e: ActivityNotFoundException) {
                // Only a missing browser is caught and reported with a short toast; any other
                // failure from starting the activity propagates.
                Toast.makeText(context, context.getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show()
            }
            else -> Links.openInBrowser(context, site + "privacy.html")
        }
    }
}
