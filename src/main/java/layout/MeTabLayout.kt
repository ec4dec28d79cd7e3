/*
 * Lays out the Me tab as a scrolling column.
 */
package layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.torneno.design.ChatDimens

/** The Me tab: [header] (the user's name and avatar) above [body], scrolling within [padding]. */
object MeTabLayout {
    @Composable
    fun render(padding: PaddingValues, header: @Composable () -> Unit, body: @Composable () -> Unit) {
        // The outer padding sits outside the scroll and does not move; screenPadding sits inside
        // the scroll, so it scrolls with the content.
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(ChatDimens.screenPadding),
        ) {
            // header is composed first, so it appears above body.
            header()
            body()
        }
    }
}
