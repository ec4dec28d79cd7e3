/*
 * Shows a fixed-size recording panel centered over the screen, with its colour and hint text set
 * by whether the recording is in the cancel zone. Each new amplitude value is handed to
 * AppendAndTrimList together with a bar cap derived from the panel width. The result is a sample
 * list that persists across recompositions and that BarsCanvas draws as a waveform. While a
 * countdown value is present, its number replaces the waveform.
 */
package app.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.times
import app.media.RecordingSnapshot
import app.torneno.design.ChatDimens
import app.torneno.design.MoyuDimens
import app.torneno.design.MoyuShapes
import app.torneno.design.MoyuTheme
import app.torneno.design.OverlayTheme
import app.torneno.android.R

/**
 * Voice-recording overlay.
 *
 * Shows a centered rounded panel with either a countdown or a live amplitude
 * waveform, above a cancel hint.
 */
@Composable
fun VoiceOverlay(snap: RecordingSnapshot, amplitude: Float) {
    // Remembered so samples persist across recompositions; they are lost when the overlay leaves
    // composition.
    val bars = remember { mutableStateListOf<Float>() }
    val barWidth = MoyuDimens.barWidth
    val barSpacing = ChatDimens.innerSpacing
    // Counts how many bar-plus-gap slots fit in the panel's inner width, truncated by toInt; e.g.
    // overlaySize 200dp, contentPadding 16dp, barWidth 4dp, spacing 4dp gives (200 − 32) / 8 = 21
    // bars.
    val maxBars = ((MoyuDimens.overlaySize - 2 * ChatDimens.contentPadding) / (barWidth + barSpacing)).toInt()

    // Keyed on amplitude, so it runs on first composition and on each changed value; consecutive
    // equal values launch nothing and add no bar.
    LaunchedEffect(amplitude) {
        // Passes the list, new value and cap to AppendAndTrimList and runs its result in this
        // effect's coroutine scope.
        AppendAndTrimList(bars, amplitude, maxBars, null).invoke(this, null)
    }

    val oc = OverlayTheme.colors
    val accent = oc.accent
    // Background switches to the cancel colour while the recording is in the cancel zone.
    val cannedDanger = if (snap.inCancelZone) MoyuTheme.moyuColors.cancelBackground else MoyuTheme.moyuColors.recordBackground

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Padding comes after clip and background, so it sits inside the coloured panel; this is
        // the padding maxBars subtracts on both sides.
        Column(
            modifier = Modifier
                .size(MoyuDimens.overlaySize)
                .clip(RoundedCornerShape(MoyuShapes.cornerRadius))
                .background(cannedDanger)
                .padding(ChatDimens.contentPadding),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val countdown = snap.countdownSec
            // The effect above keeps running during a countdown, so bars can accumulate before the
            // waveform first appears.
            if (countdown != null) {
                Text(
                    text = "$countdown",
                    style = MaterialTheme.typography.displaySmall,
                    color = accent,
                )
            } else {
                val drawModifier = Modifier
                    .fillMaxWidth()
                    .height(MoyuDimens.barsHeight)
                // The list is not a key because the same remembered instance is passed on every
                // recomposition.
                val onDrawHandler = remember(barWidth, barSpacing, accent) {
                    BarsCanvas(barWidth, barSpacing, bars, accent)
                }
                Canvas(modifier = drawModifier, onDraw = onDrawHandler)
            }
            // The hint switches on the same cancel-zone flag as the background colour.
            Text(
                text = if (snap.inCancelZone) stringResource(R.string.voice_overlay_cancel) else stringResource(R.string.voice_overlay_slide_cancel),
                color = accent,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
