/*
 * Runs one of two camera-related actions picked by actionKind, casting the untyped constructor
 * slots to whatever that kind needs. Kinds 0 and 1 first set the boolean state in second to false.
 * They then start a photo or video capture when CAMERA is already granted, or store the wanted
 * media type and ask for the permission. Any other kind unpacks a pair from value and launches an
 * ExportCoroutine in the scope held by third. Slot meanings change with the kind, so a mismatched
 * kind and slot fails with a ClassCastException only when invoked.
 */
package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.actions.CallbackAction
import app.pairing.ShowStage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

private class CameraCaptureAction(
    private val actionKind: Int,
    private val context: Context,
    private val value: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
) {
    operator fun invoke() {
        when (actionKind) {
            0,
            1,
            -> {
                // Kind 0 asks for a photo and kind 1 for a video; the same type either goes
                // straight to launchCapture or is stored in sixth before the permission request is
                // launched.
                val mediaType = if (actionKind == 0) MediaType.PHOTO else MediaType.VIDEO
                (second as MutableState<Boolean>).value = false
                // Only an already granted permission lets capture start at once; denied or
                // never-asked both take the request branch.
                if (
                    androidx.core.content.ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    launchCapture(
                        context = context,
                        takePicture = third as ManagedActivityResultLauncher<Uri, Boolean>,
                        captureVideo = fourth as ManagedActivityResultLauncher<Uri, Boolean>,
                        pendingUri = fifth as MutableState<Uri?>,
                        type = mediaType,
                    )
                } else {
                    (sixth as MutableState<MediaType>).value = mediaType
                    (value as ActivityResultLauncher<String>).launch(Manifest.permission.CAMERA)
                }
            }
            else -> {
                // A null pair ends the action without launching anything.
                val pair = (value as Pair<*, *>?) ?: return
                val pairFirst = pair.first
                val pairSecond = pair.second
                // Arguments go in the order context, fourth, second, fifth, the pair's two values,
                // sixth, then null, so each slot must hold the type cast here.
                val coroutine =
                    ExportCoroutine(
                    context,
                    fourth as String,
                    second as ShowStage,
                    fifth as String,
                    pairFirst as String,
                    pairSecond as String,
                    sixth as CallbackAction,
                    null,
                )
                (third as CoroutineScope).launch(
                    EmptyCoroutineContext,
                    CoroutineStart.DEFAULT,
                    coroutine,
                )
            }
        }
    }
}
