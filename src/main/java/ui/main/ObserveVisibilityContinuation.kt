package ui.main

import clipboard.ClipboardHelper

/** Hides the bar whenever [ClipboardHelper.clipSignals] emits. */
suspend fun PasteBarState.observeVisibility() {
    // Collecting suspends for as long as the flow runs; only refresh can show the bar again.
    ClipboardHelper.clipSignals.collect { visible.value = false }
}
