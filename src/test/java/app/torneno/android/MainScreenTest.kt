/*
 * Drives MainActivity's main screen under Robolectric: the chat, contact and pending tabs, the
 * clipboard paste bar, and launch requests carried in the intent. Each test touches me before
 * launching, which builds the container and writes an identity, and then seeds data through its
 * repositories. That way the screen starts with the data. Assertions wait on test tags or texts
 * through waitFor, because the flows that fill the screen arrive after the first frame.
 */
package app.torneno.android

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextEquals
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat.ConversationRepo
import app.chat.dao.ChatMessage
import app.torneno.account.AppContainer
import app.torneno.shared.model.Contact
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pairing.InviteAccepted
import pairing.ResponseCompleted
import ui.actions.SecretIdentityWriter

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    // Effects queue on the test's scheduler, so work that resumes on a Room thread (the paste's intake) comes
    // back to the main thread, as the app's UI dispatcher does.
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(kotlinx.coroutines.test.StandardTestDispatcher())

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy so that the container is built only after FreshInstall's reset has run; the first use
     * also writes the identity, so the activity opens past onboarding as these tests need.
     */
    private val me by lazy { AppContainer.from(context).also { runBlocking { SecretIdentityWriter(it, null)() } } }

    private val clipboard by lazy { context.getSystemService(ClipboardManager::class.java)!! }
    /**
     * Matches on the merged tree; seen is true once any node matches, and waitFor fails the test
     * if none does within ten seconds.
     */
    private fun seen(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(matcher: SemanticsMatcher) = compose.waitUntil(10_000) { seen(matcher) }
    private fun clip(text: String) = clipboard.setPrimaryClip(ClipData.newPlainText("", text))
    /**
     * The requests used here take the form "thread:<username>".
     */
    private fun main(request: String? = null) = Intent(context, MainActivity::class.java).putExtra(MainActivity.LAUNCH_REQUEST, request)

    private fun twoContacts() = runBlocking {
        me.contactRepository.saveContact(Contact("ab12", "bob", "Bob"))
        me.contactRepository.saveContact(Contact("cd34", "cy", "Cy"))
    }

    @Test
    fun tabsListChatsContactsAndPendingWithBadgeAndRowsOpenTheirScreens() {
        // One incoming message for bob, one invite marked shared and a response saved for cd34
        // give the chat list, the contacts and the pending count their data.
        twoContacts()
        runBlocking {
            me.contactLookup.insertMessage(ChatMessage("m1", "bob", "in", "hello", 5L))
            val invite = me.pairingCoordinator.createPendingPairing("Ann" as String?)
            me.pairingCoordinator.markInviteShared(invite.pairingId)
            me.pairingResponses.save("digest", "cd34", "wire")
        }
        ActivityScenario.launch<MainActivity>(main()).use { scenario ->
            waitFor(hasTestTag("convlist-row-cy"))
            // Back goes through the dispatcher and then waits for the UI to settle before the next
            // lookup.
            fun back() { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }; compose.waitForIdle() }
            compose.onNodeWithText("hello").assertExists()
            // The pending count arrives after the rows.
            compose.waitUntil(10_000) { compose.onAllNodesWithTag("main-tab-contacts-badge", true).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("main-tab-contacts-badge", useUnmergedTree = true).assertTextEquals("1")
            // The summary_privacy pref hides the latest message's text.
            me.myProfile.setSummaryPrivacy(true)
            waitFor(hasText("New message"))
            compose.onNodeWithTag("convlist-row-bob").performClick()
            waitFor(hasTestTag("conversation-draft"))
            back()
            compose.onNodeWithTag("convlist-add").performClick()
            waitFor(hasText("Pair"))
            back()
            compose.onNodeWithTag("main-tab-contacts").performClick()
            waitFor(hasTestTag("contact-ab12"))
            compose.onNodeWithText("Waiting for a response").assertExists()
            compose.onNodeWithTag("contact-ab12").performClick()
            waitFor(hasTestTag("contact-fingerprint"))
            back()
            // The tab is kept: back lands on the contacts again. A pending row offers its delete to accessibility.
            compose.onNodeWithTag("pending-cd34").assert(SemanticsMatcher.keyIsDefined(SemanticsActions.CustomActions))
            compose.onNodeWithTag("pending-cd34").performClick()
            waitFor(hasText("Pair"))
            back()
            compose.onNodeWithTag("main-tab-me").performClick()
            waitFor(hasTestTag("settings_summary_privacy"))
            compose.onNodeWithTag("paste-bar").assertDoesNotExist()
        }
    }

    @Test
    fun pasteBarPastesAMessageAndOpensItsThread() {
        val peer = secondUser(context)
        val wire = runBlocking {
            SecretIdentityWriter(peer, null)()
            val invite = peer.pairingCoordinator.createPendingPairing(null as String?).inviteWire
            val accepted = (me.pairingCoordinator.handlePairingText(invite, null) as InviteAccepted).accepted
            val done = (peer.pairingCoordinator.handlePairingText(accepted.headerWire, null) as ResponseCompleted).completion
            // The peer seals a message to its contact for me; its wire is what the clipboard
            // carries.
            ConversationRepo(peer.contactLookup).seal(done.contact.username, "Hello from B").wire
        }
        clip(wire)
        ActivityScenario.launch<MainActivity>(main()).use {
            compose.onNodeWithTag("paste-bar-paste").performClick()
            waitFor(hasText("Hello from B"))
            // The paste stores the clip description's timestamp in the profile preferences, so the
            // check compares the two.
            assertEquals(clipboard.primaryClipDescription!!.timestamp,
                me.myProfile.preferences.getLong("paste_bar_consumed_stamp", 0))
        }
        peer.close()
    }

    @Test
    fun pasteBarDismissesAndReportsAnEmptyClipboardOrAForeignText() {
        // Touched only so that the container and identity exist before launch.
        me
        clip("See you at eight")
        ActivityScenario.launch<MainActivity>(main()).use { scenario ->
            waitFor(hasTestTag("paste-bar"))
            compose.onNodeWithTag("paste-bar-dismiss").performClick()
            compose.onNodeWithTag("paste-bar").assertDoesNotExist()
            // Recreating shows that the dismissal outlasts the activity: the same clip does not
            // bring the bar back.
            scenario.recreate()
            compose.waitForIdle()
            compose.onNodeWithTag("paste-bar").assertDoesNotExist()
            // A new clip shows the bar again; emptied before the paste, it gives a notice.
            clip("later")
            // The bar is built on recreate while the clip is present, then the clip is cleared
            // before the tap, so the paste finds nothing and a toast reports it.
            scenario.recreate()
            clipboard.clearPrimaryClip()
            compose.onNodeWithTag("paste-bar-paste").performClick()
            assertEquals(context.getString(R.string.error_clipboard_empty), ShadowToast.getTextOfLatestToast())
            // A text that is no message of ours is an error the dialog reports; OK closes it.
            clip("See you at nine")
            scenario.recreate()
            compose.onNodeWithTag("paste-bar-paste").performClick()
            waitFor(hasText(context.getString(R.string.cc_error_not_ours)))
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText(context.getString(R.string.cc_error_not_ours)).assertDoesNotExist()
            // Neither failed paste stored a message, so the list still shows its empty state.
            compose.onNodeWithTag("convlist-empty").assertExists()
        }
    }

    @Test
    fun threadLaunchRequestOpensTheThreadOnColdStartAndOnNewIntent() {
        twoContacts()
        // The request "thread:bob" opens Bob's conversation directly on a cold start.
        ActivityScenario.launch<MainActivity>(main("thread:bob")).use { scenario ->
            waitFor(hasTestTag("conversation-draft"))
            compose.onNodeWithText("Bob").assertExists()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor(hasTestTag("convlist"))
            // Acted on once: a recreated activity stays where the user is.
            scenario.recreate()
            waitFor(hasTestTag("convlist"))
            compose.onNodeWithTag("conversation-draft").assertDoesNotExist()
            // A new intent reaching the live activity is acted on at once and replaces the list
            // with Cy's conversation.
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, main("thread:cy")) }
            waitFor(hasTestTag("conversation-draft"))
            compose.onNodeWithTag("convlist").assertDoesNotExist()
            compose.onNodeWithText("Cy").assertExists()
        }
    }
}
