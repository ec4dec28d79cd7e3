/*
 * Forwards MediaPlayer's completion callback to the owning VoicePlayer's onPlaybackComplete.
 */
package app.chat

import android.media.MediaPlayer
import app.pairing2.VoicePlayer

internal class PlaybackCompletionListener(private val owner: VoicePlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        owner.onPlaybackComplete()
    }
}
