package ui.actions

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.pairing3.ApkShareHelper

public class ShareApkTask(
    public val context: Context,
    public val zip: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs as an effect body, and zip is passed to ApkShareHelper.shareApk unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ApkShareHelper.shareApk(context, zip)
    }
}
