/*
 * Serves as one click handler whose behaviour is picked by actionKind, with value and second cast
 * to the types that kind needs. Kinds 0 and 1 set a boolean state to false, then open the
 * image-and-video picker or this app's system settings page. Kind 2 navigates with a contact's
 * username, 3 records a dismissed banner, 4 forwards a contact click, and any other kind passes a
 * gallery item on. A kind paired with the wrong objects fails with a ClassCastException only when
 * invoked.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import app.navigation.NavActions
import app.torneno.shared.model.Contact

class ComposerActionLambda(
    private val actionKind: Int,
    private val value: Any,
    private val second: Any,
) : () -> Unit {
    override fun invoke() {
        when (actionKind) {
            0 -> {
                (second as MutableState<Boolean>).value = false
                val mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo
                val request = PickVisualMediaRequest.Builder()
                request.setMediaType(mediaType)
                (value as ActivityResultLauncher<PickVisualMediaRequest>).launch(request.build())
            }
            1 -> {
                (second as MutableState<Boolean>).value = false
                val context = value as Context
                // The package URI makes the settings screen open on this app's details page.
                val data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, data))
            }
            2 -> {
                val uid = (second as Contact).username
                (value as NavActions).invoke(uid)
            }
            3 -> {
                val viewModel = value as ConversationViewModel
                val bannerState = second as ChatUiState
                // Without a current contact nothing is stored.
                val activeContact = viewModel.contact.value ?: return
                // The key uses the same fingerprintHex plus bar plus state form that
                // contactBannerState looks up in its dismissed set.
                val key = activeContact.fingerprintHex + "|" + bannerState.key
                val prefs = viewModel.prefs
                val current = prefs.dismissedBanners
                // Set addition returns a new set, so a key already present leaves the contents
                // unchanged.
                val next = current.value + key
                // apply writes to disk asynchronously; the in-memory state is updated right after
                // so the banner hides without waiting for the write.
                prefs.sharedPreferences.edit()
                    .putStringSet("thread_banner_dismissed", next)
                    .apply()
                current.value = next
            }
            4 -> {
                (value as ContactClickHandler).invoke(second as Contact)
            }
            else -> {
                (value as GalleryCallbacks).invoke(second as GalleryItem)
            }
        }
    }
}
