package app.start

import androidx.compose.runtime.Composable
import app.pairing.PairingPlaceholder

/** What shows while the first screen's data loads. */
@Composable
fun StartScreen() = PairingPlaceholder()
