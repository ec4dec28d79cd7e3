package animation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.torneno.design.MoyuTheme

/** Where the splash animation is, and whether a tap set it running. */
class SplashState {
    val progress = mutableFloatStateOf(0f)
    val running = mutableStateOf(false)
}

/** The animated icon over the screen; a tap runs it, and [onDone] follows its end. */
@Composable
fun SplashOverlay(state: SplashState, onDone: () -> Any?) {
    val animation = remember { IconAnimation() }
    val paths = remember { IconPaths() }
    val onFinished = rememberUpdatedState<() -> Unit> { onDone() }
    LaunchedEffect(state) { animationLoop(0f, animation, state.progress, state.running, onFinished) }
    Canvas(
        Modifier.fillMaxSize().pointerInput(state) { tapGestureCoroutine(state.running) }
            .clearAndSetSemantics(ClearSemanticsLambda),
        onDraw = DrawIconLambda(animation, state.progress, paths, MoyuTheme.colors),
    )
}
