/*
 * Renders the wizard's back icon button, which calls onBack when clicked, with icon content from
 * PairingComposables and a tag for UI tests.
 */
package app.pairing

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
private fun PairingBackButton(onBack: () -> Unit) {
    IconButton(
        onClick = onBack,
        modifier = Modifier.testTag("pairing-wizard-back"),
        content = PairingComposables.backButtonContent,
    )
}
