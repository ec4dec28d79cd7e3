/*
 * Draws a full-screen video viewer: a box filled with the theme's media background and kept inside
 * the safe drawing insets, holding a full-width video view centred in it and a close button in the
 * top-start corner that calls the dismiss callback.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.design.AppTheme

internal class VideoPlayerDialogContent(private val url: String?, private val onDismiss: () -> Unit) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.mediaBackground)
                .windowInsetsPadding(WindowInsets.safeDrawing),
            contentAlignment = Alignment.Center,
        ) {
            // Keyed on url, so the same factory instance is kept across recompositions until the
            // url changes.
            val videoViewFactory = remember(url) {
                MessageDeleteAction<android.content.Context, android.widget.VideoView>(url, 5)
            }
            // Playback is stopped when the view leaves composition.
            AndroidView(
                factory = videoViewFactory,
                modifier = Modifier.fillMaxWidth(),
                onRelease = VideoViewStopAction,
            )
            ViewerCloseButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopStart),
            )
        }
    }
}
