/*
 * Checks the RECORD_AUDIO grant anew on every call using the stored context, so callers see
 * permission changes without recreating the object.
 */
package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/**
 * Function reference to hasMic: true when RECORD_AUDIO is granted.
 */
private class MicPermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
