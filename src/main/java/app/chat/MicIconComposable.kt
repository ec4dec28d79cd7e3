/*
 * Draws the mic button's icon from the shared voice-mode state, reading it on each recomposition
 * so the icon and its description follow the state.
 */
package app.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.torneno.android.R.string
import app.torneno.design.AppTheme

/**
 * Icon shown inside the mic button circle.
 * - Voice mode on: keyboard icon.
 * - Voice mode off: mic icon.
 */
internal class MicIconComposable(
    private val voiceMode: MutableState<Boolean>,
) {
    @Composable
    public operator fun invoke() {
        // The icon comes from isVoiceModeOn, while the description below reads voiceMode.value
        // directly.
        Icon(
            imageVector = if (isVoiceModeOn(voiceMode)) {
                Icons.Default.Keyboard
            } else {
                Icons.Default.Mic
            },
            contentDescription = stringResource(
                if (voiceMode.value) {
                    // With voice mode on the button is described as the voice preview, otherwise
                    // as the mic.
                    string.composer_voice_preview
                } else {
                    string.composer_mic
                },
            ),
            tint = AppTheme.colors.iconTint,
        )
    }
}
