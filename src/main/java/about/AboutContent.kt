/*
 * Builds the About page's top bar and its scrolling body from string resources and theme colors.
 * The caller owns navigation and supplies every link action, so these composables only lay out
 * text and buttons and forward clicks to the lambdas they are given.
 */
package about

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.navigation.NavShortcuts
import app.torneno.android.R
import app.torneno.design.ChatDimens
import design.AppTheme
import ui.actions.ShareSiteAction

/**
 * The back button calls onBack with no arguments. The bar's container color comes from the app
 * theme instead of the Material default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreenTopBar(onBack: NavShortcuts) {
    TopAppBar(
        title = { Text(stringResource(R.string.about_title)) },
        navigationIcon = { IconButton(onClick = { onBack() }) { AboutBackIconLambda() } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppTheme.colors.topBarContainer),
    )
}

/** The About page: what the app is, its site, and the source, site, privacy and share links. */
@Composable
fun aboutScreenContent(
    padding: PaddingValues,
    site: String,
    openSource: ShareSiteAction,
    openPrivacy: () -> Unit,
    onShareApp: () -> Unit,
    openSite: ShareSiteAction,
) {
    // Padding order matters here. The scaffold padding comes before verticalScroll, so the content
    // never scrolls under the bars. The screen padding comes after it, so that inner margin
    // scrolls along with the content.
    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(ChatDimens.screenPadding),
    ) {
        // The app section's body is two string resources under one title: the app text first, then
        // the privacy text.
        Section(R.string.about_app_title, listOf(R.string.about_app_body, R.string.about_privacy_body))
        // The site string is shown as colored text only and is not clickable. Opening the site
        // goes through the site button below.
        Text(site, color = AppTheme.colors.link)
        // Each link button has its own test tag so UI tests can find it. The given actions are
        // passed straight in as onClick, with no wrapping.
        TextButton(onClick = openSource, modifier = Modifier.testTag("about-source")) { Text(stringResource(R.string.about_source)) }
        TextButton(onClick = openSite, modifier = Modifier.testTag("about-site")) { Text(stringResource(R.string.about_site)) }
        TextButton(onClick = openPrivacy, modifier = Modifier.testTag("about-privacy")) { Text(stringResource(R.string.about_privacy)) }
        TextButton(onClick = onShareApp, modifier = Modifier.testTag("about-share")) { Text(stringResource(R.string.about_share_app)) }
    }
}
