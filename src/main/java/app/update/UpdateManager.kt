/*
 * Drives the app-update flow as a state machine published through a StateFlow. decide() weighs the
 * config's Android release data and any stored snooze to pick a decision, and updateState() turns
 * that into Idle or a prompt unless a download is running or finished. startDownload() moves a
 * prompt or failure into Downloading and runs the downloader in the scope, ending in
 * ReadyToInstall or UpdateFailed. install() then hands the file to the system installer. A fresh
 * AtomicBoolean token per download lets superseded or cancelled jobs stop publishing state.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.FileProvider
import app.torneno.shared.config.AppConfig
import app.torneno.shared.config.LatestApk
import app.torneno.update.ApkDownloader
import app.config.ConfigRefreshResult
import app.release.latestApk
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * States: Idle, UpdatePrompt, Downloading, ReadyToInstall, UpdateFailed.
 */
class UpdateManager(
    private val config: StateFlow<AppConfig>,
    private val configRefresher: ConfigRefresher,
    private val prefs: SharedPreferences,
    private val apkDownloader: ApkDownloader,
    private val scope: CoroutineScope,
) : UpdateController {
    /**
     * Most recent download coroutine, cancelled when a new download starts or the user cancels.
     */
    private var downloadJob: Job? = null

    /**
     * A job publishes state only while this still references its own token, and set(true) marks
     * that token cancelled.
     */
    @Volatile
    private var token: AtomicBoolean? = null

    /**
     * Starts Idle, and every transition writes here.
     */
    private val mutableState = MutableStateFlow<UpdateState>(Idle)
    private val publicState: StateFlow<UpdateState> = mutableState
    private val enabled = true
    /**
     * Set when a download finishes, and cleared by snooze or by consumeSkipFlag.
     */
    private val reminderPending = AtomicBoolean(false)

    init {
        // Remove downloaded APKs except the one for the latest newer release.
        scope.launch {
            // When there is no newer release, keepName stays null and every file in the directory
            // is deleted.
            val latestCode = config.value.android?.latest?.versionCode?.takeIf { 6 < it }
            val dir = apkDownloader.downloadDir
            val keepName = latestCode?.let { File(dir, "torneno-$it.apk").name }
            // listFiles gives null for a missing or unreadable directory, in which case nothing is
            // deleted.
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    // Keeps the finished APK and its partial file, e.g. torneno-7.apk and
                    // torneno-7.apk.part for version 7.
                    if (keepName == null || file.name != keepName && file.name != "$keepName.part") {
                        file.delete()
                    }
                }
            }
        }
    }

    override fun refresh() {
        // Publishes a decision from the cached config at once, then again after a non-forced
        // refresh, so the snooze still applies both times.
        updateState(decide(false))
        scope.launch {
            configRefresher(false)
            updateState(decide(false))
        }
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun install(activity: Activity) {
        // Does nothing unless a finished download is in place.
        val ready = mutableState.value as? ReadyToInstall ?: return
        if (activity.packageManager.canRequestPackageInstalls()) {
            // The authority is the package name plus ".media", and FileProvider must have that
            // authority configured to cover the download directory.
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".media", ready.file)
            // The flag grants the installer read access to the content URI.
            val intent = Intent("android.intent.action.VIEW")
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(intent)
            return
        }
        // Without the install permission, this opens the unknown-sources settings for this package
        // so the user can grant it.
        activity.startActivity(Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.packageName)))
    }

    override fun needsInstallPermission(context: Context): Boolean {
        return !context.packageManager.canRequestPackageInstalls()
    }

    /**
     * Only optional updates are recorded. The state returns to Idle and the pending reminder
     * is cleared.
     */
    override fun snooze() {
        val value = mutableState.value
        val decision = when (value) {
            is UpdatePrompt -> value.decision
            is UpdateFailed -> value.decision
            is ReadyToInstall -> value.decision
            else -> null
        }
        // Forced updates, as well as Idle or Downloading states, leave everything unchanged.
        val optional = decision as? OptionalUpdate ?: return
        val versionCode = optional.apk.versionCode
        val now = System.currentTimeMillis()
        // decide() reads these two keys back to suppress the same version for a day.
        prefs.edit().putInt("snooze_version_code", versionCode).putLong("snooze_at", now).apply()
        reminderPending.set(false)
        // Set directly rather than through updateState, which would keep a ReadyToInstall state.
        mutableState.value = Idle
    }

    override fun cancelDownload() {
        val downloading = mutableState.value as? Downloading ?: return
        // Marking and detaching the token stops the running job's callbacks from publishing before
        // the coroutine is cancelled.
        token?.set(true)
        token = null
        downloadJob?.cancel(null)
        // Returns to the prompt for the same decision so the user can retry.
        mutableState.value = UpdatePrompt(downloading.decision)
    }

    override fun consumeSkipFlag(): Boolean {
        // True once after each finished download, then false until the next one completes.
        return reminderPending.getAndSet(false)
    }

    override suspend fun checkForUpdate(): CheckResult {
        // If the refresh fails but the cached config still shows a newer version, UPDATE_AVAILABLE
        // is returned.
        val result = configRefresher(true)
        val decision = decide(true)
        if (decision is UpToDate) {
            return if (result == ConfigRefreshResult.FAILED) CheckResult.FAILED else CheckResult.UP_TO_DATE
        }
        // Only a real update reaches here; it becomes a prompt unless a download is running or
        // ready.
        updateState(decision)
        return CheckResult.UPDATE_AVAILABLE
    }

    fun updateState(decision: UpdateDecision) {
        // The update call retries the lambda on contention, so a concurrent move into Downloading
        // is not overwritten.
        mutableState.update { current ->
            if (current is Downloading || current is ReadyToInstall) {
                current
            } else if (decision is UpToDate) {
                Idle
            } else {
                UpdatePrompt(decision)
            }
        }
    }

    /**
     * force skips only the snooze check, and the minimum-version check applies before any snooze.
     */
    fun decide(force: Boolean): UpdateDecision {
        val android = config.value.android
        // A snooze record exists only after snooze() has stored a version code.
        val snoozeRecord = if (!prefs.contains("snooze_version_code")) {
            null
        } else {
            SnoozeRecord(prefs.getInt("snooze_version_code", 0), prefs.getLong("snooze_at", 0L))
        }
        val currentTime = System.currentTimeMillis()
        // 6 is the version code of this build.
        if (android != null) {
            // A minimum version above this build forces the latest APK, e.g. minVersionCode 7.
            if (6 < android.minVersionCode) {
                return ForcedUpdate(android.latest)
            }
            if (6 < android.latest.versionCode) {
                // A snooze hides the same optional version for one day.
                if (!force && snoozeRecord != null) {
                    val versionCode = android.latest.versionCode
                    // Example: version 8 snoozed at time T stays hidden until T+86,400,000 ms,
                    // while a newer version 9 prompts at once.
                    if (snoozeRecord.versionCode == versionCode && currentTime - snoozeRecord.snoozedAt < 86400000L) {
                        return UpToDate
                    }
                }
                return OptionalUpdate(android.latest)
            }
        }
        return UpToDate
    }

    override val state: StateFlow<UpdateState>
        get() = publicState

    companion object {
        /** True while [token] is the current download's token (DownloadJob.isCurrentToken). */
        @JvmStatic
        fun isCurrentToken(manager: UpdateManager, token: AtomicBoolean): Boolean = manager.token === token
    }

    override fun startDownload() {
        val value = mutableState.value
        // Only a prompt or a failure can start a download; any other state returns with no effect.
        val decision = when (value) {
            is UpdatePrompt -> value.decision
            is UpdateFailed -> value.decision
            else -> return
        }
        // When this gives null, no download starts and the state is unchanged.
        val apk = latestApk(decision)
        // compareAndSet succeeds only if the state is still the value read above, so two quick
        // calls start one download.
        if (apk != null && mutableState.compareAndSet(value, Downloading(decision, 0L, apk.size))) {
            // Retrying a failed forced update refreshes the config first.
            val refreshFirst = value is UpdateFailed && decision is ForcedUpdate
            // Replacing the field makes any earlier job's isCurrent checks fail.
            val newToken = AtomicBoolean(false)
            token = newToken
            downloadJob?.cancel(null)
            downloadJob = scope.launch {
                // True while no later download or cancel has replaced this job's token.
                fun isCurrent() = token === newToken

                var current: UpdateDecision = decision
                try {
                    val target: LatestApk
                    if (refreshFirst) {
                        configRefresher(true)
                        val refreshed = decide(true)
                        val refreshedApk = latestApk(refreshed)
                        if (refreshedApk == null) {
                            // With no update after the refresh, the state goes to Idle unless this
                            // job was superseded or cancelled.
                            if (isCurrent() && !newToken.get()) {
                                mutableState.value = Idle
                            }
                            return@launch
                        }
                        current = refreshed
                        if (isCurrent() && !newToken.get()) {
                            // Progress restarts at zero, using the refreshed APK's size.
                            mutableState.value = Downloading(current, 0L, refreshedApk.size)
                        }
                        target = refreshedApk
                    } else {
                        target = apk
                    }
                    // Progress is published only for the current, uncancelled job, and the third
                    // argument receives this job's token and the manager.
                    val file = apkDownloader.download(
                        target,
                        { downloaded, total ->
                            if (isCurrent() && !newToken.get()) {
                                mutableState.value = Downloading(current, downloaded, total)
                            }
                        },
                        @Suppress("UNCHECKED_CAST") (app.actions.ClickActionRunner(18, newToken, this@UpdateManager) as () -> Boolean),
                    )
                    // The finished file sets the reminder flag that consumeSkipFlag later reads.
                    if (isCurrent()) {
                        reminderPending.set(true)
                        mutableState.value = ReadyToInstall(current, file)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the job ends as cancelled instead of reporting a
                    // failure.
                    throw e
                } catch (e: Exception) {
                    if (isCurrent() && !newToken.get()) {
                        // An UpdateException supplies its own reason, and any other exception
                        // counts as a network failure.
                        val reason = (e as? UpdateException)?.reason ?: FailureReason.NETWORK
                        mutableState.value = UpdateFailed(current, reason)
                    }
                }
            }
        }
    }
}
