package app.pairing

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly

//Kind 0 opens the photo picker for images; any other kind asks for the microphone.
internal class PermissionRequestLambda(private val kind:Int,private val launcher: ActivityResultLauncher<Any?>): () -> Unit {
        override fun invoke() {
            // The launcher takes Any?, so its contract must match the kind it is paired with.
            when(kind){
            0-> launcher.launch(PickVisualMediaRequest(ImageOnly))
            else -> launcher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
}
