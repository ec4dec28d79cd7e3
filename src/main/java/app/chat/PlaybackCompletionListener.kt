package app.chat

import android.media.MediaPlayer
import app.pairing2.BarcodeCallback

/**
 * Routes MediaPlayer completion to owner's onPlaybackComplete.
 */
internal class PlaybackCompletionListener(private val owner: BarcodeCallback) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        owner.onPlaybackComplete()
    }
}
