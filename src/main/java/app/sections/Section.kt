/*
 * Shows the strings in a spaced column, with the entry at selectedIndex in bold.
 */
package app.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.torneno.design.ChatDimens

/** The [items] one under another, the selected one bold. */
@Composable
fun Section(selectedIndex: Int, items: List<String>) {
    // The gap between rows comes from the shared chat dimensions.
    Column(verticalArrangement = Arrangement.spacedBy(ChatDimens.gap)) {
        // An out-of-range selectedIndex, such as -1, leaves every row normal weight.
        items.forEachIndexed { index, item ->
            Text(item, fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
