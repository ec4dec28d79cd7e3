/*
 * Renders the localized unpair label as center-aligned text from a stateless object whose invoke
 * takes a row scope.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.torneno.android.R

object UnpairButtonText {
    @Composable
    operator fun invoke(it: RowScope) {
        Text(text = stringResource(id = R.string.edit_contact_unpair), textAlign = TextAlign.Center)
    }
}
