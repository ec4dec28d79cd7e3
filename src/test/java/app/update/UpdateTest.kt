/*
 * Checks the update flow against the server returned by server() from app.config, which serves a
 * config naming version 7 and the APK bytes at a mirror path. Tests either go through the UI
 * (MainActivity's prompt and the settings update row) or call updateManager, updateSession and
 * ApkDownloader directly. Results are read as manager states such as UpdateFailed or
 * ReadyToInstall, as files, or as toasts. The APK is seeded random bytes, and their SHA-256 hex
 * goes into the config, so only those exact bytes pass the check. After each test, emptyServer
 * runs.
 */
package app.update

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.config.payload
import app.config.server
import app.torneno.account.AppContainer
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import app.torneno.shared.config.LatestApk
import app.torneno.update.ApkDownloader
import java.io.File
import java.security.MessageDigest
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ui.actions.NameSaver
import ui.actions.SecretIdentityWriter

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Later tests in this process find the stand-in empty. */
    @After
    fun emptyServer() { server() }
    /**
     * The fixed seed gives the same 200,000 bytes on every run. The resume test splits them at
     * 100,000.
     */
    private val apk = Random(7).nextBytes(200_000)
    /**
     * Lowercase hex, two digits per byte, 64 characters in all, the same format as the config's
     * sha256 field.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * The URL's path matches the key under which the bytes are served.
     */
    private val mirror = "https://localhost:8443/apk/torneno-7.apk"

    /** Serves version 7 at the mirror and a config that names it with [sha256]. */
    private fun serveVersion7(sha256: String = sha) = server().apply {
        files["/apk/torneno-7.apk"] = apk
        // The config gives minVersionCode 1 and latest versionCode 7, with the served size and the
        // single mirror. That makes version 7 an optional update, which the snooze test's
        // OptionalUpdate relies on.
        serveConfig(payload(2, """{"minVersionCode":1,"latest":{"versionCode":7,"versionName":"7.0",""" +
            """"sha256":"$sha256","size":${apk.size},"mirrors":["$mirror"]}}"""))
    }

    /**
     * Waits longer than the other tests' 5 s helpers because downloads go over the server.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A signed-up user (identity and name), so MainActivity opens the main screen. */
    private fun signUp() = AppContainer.from(context).also {
        runBlocking { SecretIdentityWriter(it, null)() }
        NameSaver(it, 0)("Ann")
    }

    /** The node with [text] in the settings' update row. */
    private fun updateRow(text: String) =
        compose.onNode(hasText(text) and hasAnyAncestor(hasTestTag("settings-check-update")), true)

    @Test
    fun appOffersVersion7DownloadsItAndInstallsFromTheSettingsAfterThePermissionScreen() {
        serveVersion7()
        signUp()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Version 7.0 is available.")
            compose.onNodeWithText("Update").performClick()
            waitFor("Install")
            compose.onNodeWithText("Install").performClick()
            // Without the permission, Install opens the system's screen for it and hides the prompt.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(context).nextStartedActivity.action)
            shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
            compose.onNodeWithTag("main-tab-me").performClick()
            // Once the permission is granted, the row's click starts the install view for the
            // downloaded APK.
            updateRow("Update available").performScrollTo().performClick()
            val intent = shadowOf(context).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("application/vnd.android.package-archive", intent.type)
        }
        // The download is kept at updates/torneno-7.apk and must equal the served bytes exactly.
        assertArrayEquals(apk, File(context.filesDir, "updates/torneno-7.apk").readBytes())
    }

    @Test
    fun settingsRowOffersNoButtonWithoutAnUpdateAndRetriesAFailedDownload() {
        val manager = signUp().updateManager
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("main-tab-me").performClick()
            compose.onNodeWithTag("settings-check-update").performScrollTo()
            // Before any update is known, the row holds no clickable node.
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("settings-check-update")), true).assertCountEquals(0)
            // The mirror lacks the APK: the download fails, and the row's button downloads again once it is back.
            serveVersion7().files.remove("/apk/torneno-7.apk")
            runBlocking { manager.checkForUpdate() }
            updateRow("Update").performClick()
            compose.waitUntil(10_000) { manager.state.value is UpdateFailed }
            // The file is served again, and the failed row's button must download it again until
            // ReadyToInstall.
            serveVersion7()
            updateRow("Update failed").performClick()
            compose.waitUntil(10_000) { manager.state.value is ReadyToInstall }
        }
    }

    @Test
    fun wrongChecksumEndsInChecksumFailure() {
        // Any sha256 other than the APK's digest makes the download fail its check.
        serveVersion7("0".repeat(64))
        val manager = AppContainer.from(context).updateManager
        // The check itself still succeeds, because the checksum is only compared after the
        // download.
        assertEquals(CheckResult.UPDATE_AVAILABLE, runBlocking { manager.checkForUpdate() })
        manager.startDownload()
        compose.waitUntil(10_000) { manager.state.value is UpdateFailed }
        assertEquals(FailureReason.CHECKSUM, (manager.state.value as UpdateFailed).reason)
    }

    @Test
    fun brokenOffDownloadResumesAndAnOutrunPartRestartsFromZero() {
        serveVersion7()
        val dir = File(context.filesDir, "updates").apply { mkdirs() }
        val part = File(dir, "torneno-7.apk.part")
        val latest = LatestApk(7, "7.0", sha, apk.size.toLong(), listOf(mirror))
        // 206: the second half is appended to the first.
        part.writeBytes(apk.copyOf(100_000))
        // Keeps the first progress value. Being above 100,000 shows the download went on from the
        // part's length and not from 0.
        var first = -1L
        // The third lambda always returns false, so the download is never cancelled.
        val file = ApkDownloader(dir).download(latest, { done, _ -> if (first < 0) first = done }, { false })
        assertArrayEquals(apk, file.readBytes())
        assertTrue(first > 100_000)
        // 416: the mirror's copy is shorter than the part, so it is fetched again from zero (200), and then fails its check.
        file.delete()
        // The mirror now holds 1000 bytes while the part holds 100,000, so a resume from 100,000
        // cannot be served.
        server().files["/apk/torneno-7.apk"] = apk.copyOf(1000)
        part.writeBytes(apk.copyOf(100_000))
        val failure = runCatching { ApkDownloader(dir).download(latest, { _, _ -> }, { false }) }.exceptionOrNull()
        // The full 1000-byte fetch does not match the configured sha, so the failure is a
        // DownloadException with CHECKSUM.
        assertEquals(FailureReason.CHECKSUM, (failure as DownloadException).reason)
    }

    @Test
    fun snoozeHidesTheOptionalUpdateFor24Hours() {
        serveVersion7()
        val container = AppContainer.from(context)
        val manager = container.updateManager
        runBlocking { manager.checkForUpdate() }
        // Dismissing returns the manager to Idle and snoozes the optional update, so decide(false)
        // gives UpToDate.
        container.updateSession.dismiss()
        assertEquals(Idle, manager.state.value)
        assertEquals(UpToDate, manager.decide(false))
        val prefs = context.getSharedPreferences("torneno_update", 0)
        // Moves the snooze time back by 86,400,000 ms (24 hours); for example, a snooze at time t
        // becomes t − 86,400,000. The snooze then counts as expired.
        prefs.edit().putLong("snooze_at", prefs.getLong("snooze_at", 0) - 86_400_000L).commit()
        assertTrue(manager.decide(false) is OptionalUpdate)
    }

    @Test
    fun manualCheckToastsUpToDateOrNewerVersion() {
        // payload(1) names no latest APK, so the manual check toasts that the app is up to date.
        server().serveConfig(payload(1))
        val session = AppContainer.from(context).updateSession
        runBlocking { session.checkAndToast(context) }
        assertEquals("You are up to date", ShadowToast.getTextOfLatestToast())
        serveVersion7()
        runBlocking { session.checkAndToast(context) }
        // With version 7 served, the same session must now toast that a newer version exists.
        assertEquals("A newer version is available", ShadowToast.getTextOfLatestToast())
    }
}
