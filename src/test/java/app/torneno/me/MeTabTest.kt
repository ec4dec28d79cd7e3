/*
 * Drives MainActivity's Me tab under Robolectric and checks profile edits, the privacy switch, the
 * About links, identity export and restore, and the two wipes. Each test gets an identity and a
 * name through openMe, then finds nodes by test tag or text. Results are read back from
 * AppContainer state, from the shadow's record of started activities or from toasts, not only from
 * the screen. Tests that call app.restart() between two launches check what is still there after
 * the restart.
 */
package app.torneno.me

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.chat.dao.ChatMessage
import app.torneno.account.AppContainer
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import app.torneno.shared.model.Contact
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.keystore.AndroidKeyStoreStandIn
import ui.actions.NameSaver
import ui.actions.SecretIdentityWriter
import ui.me.editor.MeAvatar
import uniffi.torneno.fingerprintOfPublic

/** The Me tab: profile, privacy, About, identity recovery and the wipes. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the compose rule's and its
     * teardown runs after it.
     */
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * container() looks up AppContainer.from on every call instead of keeping one, so calls made
     * after app.restart() see the container that exists then.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private fun container() = AppContainer.from(context)
    /**
     * use closes the loaded identity once the public key's fingerprint hex has been computed. Two
     * calls can be compared across a restore or a wipe.
     */
    private fun fingerprint() = container().identity.load().use { fingerprintOfPublic(it.publicIdentity()).hex }
    /**
     * Polls for up to 5000 ms until any node carries the text, and fails with a timeout otherwise.
     * Screens fill in asynchronously after a launch or a click.
     */
    private fun waitFor(text: String) = compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    /**
     * The node is scrolled into view first, so rows lower down in the settings list can still be
     * clicked.
     */
    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    /** An identity named Ann, the app open on its Me tab. */
    private fun openMe(): ActivityScenario<MainActivity> {
        // The identity and the name are both written before launch, so MainActivity opens the main
        // screen and not onboarding.
        runBlocking { SecretIdentityWriter(container(), null)() }
        NameSaver(container(), 0)("Ann")
        return ActivityScenario.launch<MainActivity>(MainActivity::class.java).also { openTab("Me") }
    }

    private fun openTab(label: String) {
        // The tag comes from the lowercased label, for example "Me" becomes "main-tab-me". Waiting
        // for the label first makes sure the tab bar is drawn.
        waitFor(label)
        compose.onNodeWithTag("main-tab-" + label.lowercase()).performClick()
    }

    /** The next activity the app starts (a restart after a wipe, a chooser). */
    private fun nextStarted(): Intent {
        // peekNextStartedActivity leaves the intent in place and nextStartedActivity removes it,
        // so each started activity is returned once.
        compose.waitUntil(5000) { shadowOf(context).peekNextStartedActivity() != null }
        return shadowOf(context).nextStartedActivity
    }

    @Test
    fun nameGlyphAndColourStickAfterRestart() {
        openMe().use {
            compose.onNodeWithText("Ann").assertExists()
            tap("me-name")
            // A name that is only spaces must leave Save disabled.
            compose.onNodeWithTag("me-name-field").performTextReplacement("  ")
            compose.onNodeWithTag("me-name-save").assertIsNotEnabled()
            // The padded name is later matched exactly, because onNodeWithText does not match
            // substrings by default. That check only passes if the name was saved trimmed.
            compose.onNodeWithTag("me-name-field").performTextReplacement(" Bob ")
            compose.onNodeWithTag("me-name-save").performClick()
            tap("me-avatar")
            compose.onNodeWithTag("me-avatar-glyph").performTextInput("★")
            // Colour index 2 is the one compared with MeAvatar.palette[2] after the restart.
            compose.onNodeWithTag("me-avatar-color-2").performClick()
            compose.onNodeWithTag("me-avatar-save").performClick()
            // Lets the saves settle before the scenario closes and the app restarts.
            compose.waitForIdle()
        }
        app.restart()
        // This is a new launch after the restart, so the name, glyph and colour can only come from
        // storage.
        ActivityScenario.launch(MainActivity::class.java).use {
            openTab("Me")
            compose.onNodeWithText("Bob").assertExists()
            compose.onNodeWithText("★").assertExists()
            assertEquals(MeAvatar.palette[2], container().myProfile.myAvatarColorState.value)
        }
    }

    @Test
    fun privacySwitchHidesChatListSummaries() {
        runBlocking {
            // A contact plus an incoming message, whose text is what the chat list shows as that
            // contact's summary.
            container().contactRepository.saveContact(Contact("ab12", "bob", "Bob"))
            container().contactLookup.insertMessage(ChatMessage("m1", "bob", "in", "hello there", 5L))
        }
        openMe().use {
            // The first toggle must hide the summary (hidden = true) and the second must show it
            // again. The tab is reopened each round because the switch lives on Me and the check
            // happens on Chats.
            for (hidden in listOf(true, false)) {
                openTab("Me")
                compose.onNodeWithTag("settings_summary_privacy").performScrollTo()
                // onNode fails if more than one toggleable node exists, so the privacy switch has
                // to be the only one on screen.
                compose.onNode(isToggleable()).performClick()
                openTab("Chats")
                waitFor("Bob")
                assertEquals(!hidden, compose.onAllNodes(hasText("hello there")).fetchSemanticsNodes().isNotEmpty())
            }
        }
        // The default is true, so this assertion also fails if the key was never written.
        assertEquals(false, container().myProfile.preferences.getBoolean("summary_privacy", true))
    }

    @Test
    fun aboutLinksOpenTheConfigSiteAndContactsOpen() {
        // The site is read before launch, and every expected About link is built from it, for
        // example site + "privacy.html".
        val site = container().configRepository.config.value.shareSite
        openMe().use {
            tap("settings-contacts")
            assertEquals(Intent.ACTION_VIEW, shadowOf(context).nextStartedActivity.action)
            tap("settings-about")
            // Each click's started intent is taken right away, so the list keeps the same order as
            // the tags.
            val opened = listOf("about-source", "about-site", "about-privacy").map {
                compose.onNodeWithTag(it).performClick()
                shadowOf(context).nextStartedActivity.dataString
            }
            assertEquals(listOf(site + "source", site, site + "privacy.html"), opened)
            compose.onNodeWithTag("about-share").performClick()
            compose.onNodeWithTag("share-app-apk").performClick()
            // The APK share goes through a chooser, which may start later, so nextStarted waits
            // for it.
            assertEquals(Intent.ACTION_CHOOSER, nextStarted().action)
        }
    }

    @Test
    fun exportedIdentityRestoresOnAFreshInstall() {
        lateinit var text: String
        val exported = openMe().use {
            tap("settings-recovery-export")
            // The export text is produced asynchronously, so the test waits for it to be non-empty
            // before copying it.
            compose.waitUntil(5000) { exportText().isNotEmpty() }
            text = exportText()
            fingerprint()
        }
        // A fresh install: no files, no keys; onboarding makes a new identity.
        app.restart()
        AndroidKeyStoreStandIn.forgetAll()
        context.noBackupFilesDir.deleteRecursively()
        context.filesDir.deleteRecursively()
        openMe().use {
            // After the wipe, onboarding has made a different identity, so the fingerprint differs
            // until the restore.
            assertNotEquals(exported, fingerprint())
            tap("settings-recovery-restore")
            // Invalid text must only raise the failure toast; the waits after it depend on no
            // activity being started.
            compose.onNodeWithTag("recovery-restore-field").performTextInput("not a recovery text")
            compose.onNodeWithText("Restore").performClick()
            compose.waitUntil(5000) { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("This recovery text could not be restored", ShadowToast.getTextOfLatestToast())
            // Replacing the text, not appending to it, drops the invalid input before the real
            // export is pasted.
            compose.onNodeWithTag("recovery-restore-field").performTextReplacement(text)
            compose.onNodeWithText("Restore").performClick()
            // A successful restore is seen as an activity being started, which is awaited before
            // the scenario closes.
            compose.waitUntil(5000) { shadowOf(context).peekNextStartedActivity() != null }
        }
        assertEquals(exported, fingerprint())
    }

    /**
     * All entries of the node's Text property are joined into one string. This fails if no node
     * has the tag.
     */
    private fun exportText(): String =
        compose.onNodeWithTag("recovery-export-text").fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString("")

    @Test
    fun deleteAccountOnlyAfterConfirmLeavesAFreshInstall() {
        // WorkManager.initialize throws if WorkManager is already initialized in the process, so
        // runCatching lets the test run either way.
        runCatching { WorkManager.initialize(context, Configuration.Builder().build()) }
        openMe().use {
            tap("settings-delete-account")
            // Cancel must leave everything in place: the name is unchanged and the identity still
            // loads and closes.
            compose.onNodeWithText("Cancel").performClick()
            compose.waitForIdle()
            assertEquals("Ann", container().myProfile.myNameState.value)
            container().identity.load().close()
            tap("settings-delete-account")
            compose.onNodeWithTag("settings-delete-confirm").performClick()
            val restart = nextStarted()
            // After confirming, the store holds no identity and the name is empty, even before the
            // restart intent is launched.
            assertNull(container().identity.store.load())
            assertEquals("", container().myProfile.myNameState.value)
            // Launching the restart intent must lead to onboarding's create-identity screen.
            ActivityScenario.launch<MainActivity>(restart).use { waitFor("Create my identity") }
        }
    }

    @Test
    fun forgettingContactsKeepsTheIdentity() {
        // A saved contact that forgetting contacts must remove.
        runBlocking { container().contactRepository.saveContact(Contact("ab12", "bob", "Bob")) }
        val before = openMe().use {
            val before = fingerprint()
            tap("settings-forget-contacts")
            // Waiting for the restart activity makes sure the wipe has finished before the checks
            // below.
            nextStarted()
            before
        }
        // The fingerprint is unchanged while the contact list is empty.
        assertEquals(before, fingerprint())
        assertEquals(emptyList<Contact>(), runBlocking { container().contactRepository.contacts.first() })
    }
}
