/*
 * Builds the About screen as a themed Scaffold. Its top bar gets the navigation shortcuts, and its
 * body gets the Scaffold's inner padding, the site string and the share and open callbacks.
 * Section renders a title and a run of string resources with fixed spacing.
 */
package about

import ui.actions.ShareSiteAction
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import design.AppTheme
import app.torneno.design.ChatDimens
import app.navigation.NavShortcuts

/** מסך אודות: Scaffold עם סרגל עליון ותוכן העמוד. */
@Composable
fun AboutScreen(
    site: String,
    onShareApp: () -> Unit,
    openSource: ShareSiteAction,
    openSite: ShareSiteAction,
    navShortcuts: NavShortcuts,
    openPrivacy: () -> Unit,
    enabled: Boolean = true,
) {
    // The padding the Scaffold passes to the content lambda is forwarded so the body can be placed
    // clear of the top bar.
    Scaffold(
        topBar = { AboutScreenTopBar(navShortcuts) },
        containerColor = AppTheme.colors.background,
    ) { aboutScreenContent(it, site, openSource, openPrivacy, onShareApp, openSite) }
}

/** כותרת ואחריה רשימת שורות טקסט ממשאבים, עם רווחים ביניהן. */
@Composable
fun Section(titleRes: Int, bodyResIds: List<Int>) {
    Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium, color = AppTheme.colors.titleText)
    Spacer(Modifier.height(ChatDimens.itemSpacing))
    // Each body line is followed by itemSpacing. An empty list yields only the title and two
    // spacers.
    bodyResIds.forEach { id ->
        Text(stringResource(id), style = MaterialTheme.typography.bodyMedium, color = AppTheme.colors.bodyText)
        Spacer(Modifier.height(ChatDimens.itemSpacing))
    }
    // After the last line, the gap is itemSpacing plus sectionSpacing. Section emits no container
    // of its own, so the caller's layout stacks these children.
    Spacer(Modifier.height(ChatDimens.sectionSpacing))
}
