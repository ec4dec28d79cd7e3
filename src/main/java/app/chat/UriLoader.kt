/*
 * Imports a single Uri as media through the view model's content loader and returns it in a
 * one-element list.
 */
package app.chat

import android.net.Uri
import app.media.MediaPart

internal class UriLoader(private val viewModel: ConversationViewModel, private val uri: Uri) {
    suspend fun load(): List<MediaPart> {
        return listOf(viewModel.contentLoader.importMedia(uri))
    }
}
