package ui.actions

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.pairing3.ApkShareHelper

public class SyncPreferenceCoroutine(
    public val context: Context,
    public val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as an effect body, and enabled is passed to ApkShareHelper.shareApk unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ApkShareHelper.shareApk(context, enabled)
    }
}
