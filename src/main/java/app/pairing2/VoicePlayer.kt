package app.pairing2

import android.media.MediaPlayer
import app.chat.PlaybackCompletionListener
import kotlinx.coroutines.flow.MutableStateFlow

/** Plays one voice clip at a time; [playingKey] is the row key of the clip playing. */
class VoicePlayer {
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField val playingKey = MutableStateFlow<String?>(null)

    /** Starts the clip at [path], or stops it when [key] is already playing; true when it now plays. */
    fun toggle(key: String, path: String?): Boolean {
        val wasPlaying = playingKey.value == key
        stop()
        if (wasPlaying || path == null) return false
        val player = MediaPlayer()
        return try {
            player.setDataSource(path)
            player.setOnCompletionListener(PlaybackCompletionListener(this))
            player.prepare()
            player.start()
            mediaPlayer = player
            playingKey.value = key
            true
        } catch (e: Exception) {
            player.release()
            false
        }
    }

    fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        playingKey.value = null
    }

    fun onPlaybackComplete() = stop()
}
