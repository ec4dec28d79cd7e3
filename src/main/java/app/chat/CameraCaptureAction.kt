package app.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Kinds 0 and 1 capture a photo or video; any other kind runs the export. What each positional
 * argument holds depends on the branch.
 */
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
                val mediaType = if (actionKind == 0) MediaType.PHOTO else MediaType.VIDEO
                (second as MutableState<Boolean>).value = false
                // Zero means CAMERA is granted; otherwise the chosen media type is stored before
                // the permission request is launched.
                if (
                    k3.v_2.i(
                        context,
                        "android.permission.CAMERA",
                    ) == 0
                ) {
                    launchCapture(
                        context = context,
                        photoLauncher = third as b.h_2,
                        videoLauncher = fourth as b.h_2,
                        pendingCaptureUri = fifth as MutableState<Uri?>,
                        mediaType = mediaType,
                    )
                } else {
                    (sixth as MutableState<MediaType>).value = mediaType
                    (value as b.h_2).a("android.permission.CAMERA")
                }
            }
            else -> {
                // A null pair means there is nothing to export, so no coroutine starts.
                val pair = (value as J2.i_2?) ?: return
                val pairFirst = pair.f
                val pairSecond = pair.g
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
                i3.B_2.t(
                    third as i3.z_2,
                    null,
                    coroutine,
                    3,
                )
            }
        }
    }
}
