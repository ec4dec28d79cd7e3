package app.chat

import android.content.Context

/**
 * Function reference to hasMic: true when RECORD_AUDIO is granted.
 */
private class MicPermissionCheck(
    private val context: Context,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Zero is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        return androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            "android.permission.RECORD_AUDIO",
        ) == 0
    }
}
