/*
 * Starts playback on the given video view as soon as its media player reports that it is prepared.
 */
package app.chat

import android.media.MediaPlayer
import android.widget.VideoView

internal class VideoStartOnPreparedListener(private val videoView: VideoView) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        this@VideoStartOnPreparedListener.videoView.start()
    }
}
