/*
 * Holds the pairing wizard's title as a composable lambda that reads its string resource when
 * drawn.
 */
package pairing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** Titles of the pairing screens. */
object PairingTitles {
    val wizardTitle: @Composable () -> Unit = { Text(stringResource(R.string.pairing_title)) }
}
