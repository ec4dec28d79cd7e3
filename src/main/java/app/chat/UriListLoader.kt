/*
 * Imports at most the first nine Uris as images, one after another in order, through the view
 * model's content loader.
 */
package app.chat

import android.net.Uri
import app.media.MediaPart

internal class UriListLoader(
    private val uris: List<Uri>,
    private val viewModel: ConversationViewModel,
) {
    suspend fun load(): List<MediaPart> {
        return uris.take(9).map { uri ->
            viewModel.contentLoader.importImage(uri)
        }
    }
}
