/*
 * Shows a numeric badge as plain text, tagged so UI tests can find the contacts tab badge.
 */
package ui.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * A count of zero still renders as "0", since the count is turned into text as it is.
 */
internal class BadgeText(
    val count: Int,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = count.toString(),
            modifier = Modifier.testTag("main-tab-contacts-badge"),
        )
    }
}
