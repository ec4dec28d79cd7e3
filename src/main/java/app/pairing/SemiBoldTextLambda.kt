/*
 * Renders the localized crop title in semi-bold weight. It takes no receiver, so it fits any
 * composable slot typed as a plain () -> Unit.
 */
package app.pairing

import app.torneno.android.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

internal val SemiBoldTextLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.wx_crop_title),
        fontWeight = FontWeight.SemiBold,
    )
}
