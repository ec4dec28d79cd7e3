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
        return k3.v_2.i(
            context,
            "android.permission.RECORD_AUDIO",
        ) == 0
    }
}
