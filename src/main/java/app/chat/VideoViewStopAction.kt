/*
 * Stops a video view's playback; used as the viewer's release callback.
 */
package app.chat

import android.widget.VideoView

internal object VideoViewStopAction : (VideoView) -> Unit {
    override fun invoke(v: VideoView) {
        v.stopPlayback()
    }
}
