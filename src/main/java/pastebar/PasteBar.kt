/*
 * Remembers one PasteBarState per composition, ties it to the host lifecycle through a disposable
 * effect, and observes its visibility in a launched coroutine.
 */
package pastebar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import ui.main.AppContextHolder
import ui.main.EffectLambda
import ui.main.PasteBarState
import ui.main.observeVisibility

/**
 * The graph's one paste-bar state: refreshed on each resume of the host, hidden when the app
 * copies something itself.
 */
@Composable
fun rememberPasteBarState(): PasteBarState {
    val context = LocalContext.current
    // Built once; later recompositions reuse it even if the context changes.
    val state = remember { PasteBarState(AppContextHolder(context)) }
    val owner = LocalLifecycleOwner.current
    val refreshOnResume = rememberUpdatedState(true)
    // Keyed on owner and state, so a new lifecycle owner disposes the old registration and makes a
    // new one.
    DisposableEffect(owner, state) { EffectLambda(owner, state, refreshOnResume, 0)(this) as DisposableEffectResult }
    LaunchedEffect(state) { state.observeVisibility() }
    return state
}
