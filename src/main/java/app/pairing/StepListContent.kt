/*
 * Shows a selected index and its items through one of two composables picked by a variant number.
 */
package app.pairing

import androidx.compose.runtime.Composable
import app.sections.Section

internal class StepListContent internal constructor(
    private val variant: Int,
    private val selectedIndex: Int,
    private val items: List<String>,
) {
    @Composable
    internal operator fun invoke() {
        // Only 0 picks StepList; every other value picks Section.
        when (this@StepListContent.variant) {
            0 -> StepList(this.selectedIndex, this.items)
            else -> Section(this.selectedIndex, this.items)
        }
    }
}
