/*
 * Renders a centred label inside a row, choosing its text from whether the shown stage is a
 * response.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

internal class ButtonLabelContent internal constructor(
    private val state: ShowStage,
) {
    @Composable
    internal operator fun RowScope.invoke() {
        // The second-QR string is used when state.isResponse is true; otherwise the plain show-QR
        // string is used.
        Text(
            if (this@ButtonLabelContent.state.isResponse) stringResource(R.string.pairing_action_show_second_qr) else stringResource(
            R.string.pairing_action_show_qr
        ),
            textAlign = TextAlign.Center,
        )
    }
}
