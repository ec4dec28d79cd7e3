/*
 * Dispatches one click to a clipboard paste or a voice-mode toggle, keeping the untyped
 * constructor fields and casting each to the type its branch needs. The secondary constructor
 * fixes kind 1 with a permission launcher, a Boolean toggle state and a Context; kind 0 callers
 * must pass a Context, a no-argument callback and a String-taking callback, or the casts fail.
 */
package app.pairing

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.chat.MediaBubbles
import app.chat.ThreadRow
import app.chat.dao.DownloadStateInfo
import app.pairing.ClipboardHelper.readClipboardText

/**
 * Click handler shared by several controls, chosen by [kind]: 0 pastes the
 * clipboard text, 1 toggles voice mode and asks for the microphone when it is
 * not yet granted.
 */
class ScanPermissionLambda(private val kind:Int,
                           private val onGranted: Any,
                           private val pending: MutableState<Any?>,
                           private val resultState: Any,
                           private val context: Any,) : () -> Unit {

    constructor(
        launcher: ActivityResultLauncher<String>,
        pending: MutableState<Boolean>,
        resultState: MutableState<Boolean>,
        context: Context
    ) : this(1,launcher, pending as MutableState<Any?>, resultState, context)

    override fun invoke() {
        // Any kind other than 0 or 1 does nothing.
        when(kind){
            0->{
                val s = readClipboardText(context as Context)
                (onGranted as () -> Unit).invoke()
                // A null clipboard read leaves pending unchanged, but resultState still receives
                // the null.
                if(s != null) pending.value = s
                (resultState as (String?) -> Unit).invoke(s)
            }
            1->{
                pending.value = !(pending.isVoiceModeOn())
                (resultState as MutableState<Boolean>).value = false
                // The microphone is asked for only when the toggle has just turned on and
                // RECORD_AUDIO is not granted; turning off never asks.
                if ((pending.value == true) && ContextCompat.checkSelfPermission(
                        context as Context,
                        Manifest.permission.RECORD_AUDIO
                    )!= PackageManager.PERMISSION_GRANTED
                )  (onGranted as ActivityResultLauncher<String>).launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }

}
