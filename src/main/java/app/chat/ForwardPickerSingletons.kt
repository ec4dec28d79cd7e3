/*
 * Holds one composable lambda, created once with the object, for the forward picker's dismiss
 * button content.
 */
package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.torneno.android.R

/** The forward picker's dismiss button label. */
object ForwardPickerSingletons {
    /**
     * Its RowScope receiver fits a button's content slot, and the label follows the device locale.
     */
    val buttonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }
}
