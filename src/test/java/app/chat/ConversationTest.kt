/*
 * Robolectric UI tests of the chat thread, run through MainActivity with two accounts in one
 * process: A, the container AppContainer builds for the context, and B from secondUser. Before
 * each conversation test, the two accounts are paired in process. Each test then launches the
 * activity on a thread through the launch-request extra, types or pastes into the draft field, and
 * seals. It checks the semantics tree for tagged nodes, texts and toasts. Wires pass between the
 * accounts through the clipboard, the share chooser's intent, or direct ConversationRepo calls.
 * Each test that touches B closes its container at the end. The last test checks the banner choice
 * as a plain function.
 */
package app.chat

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.IntentSender
import app.torneno.android.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.torneno.account.AppContainer
import app.chat.dao.ChatMessage
import app.torneno.shared.model.Contact
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowToast
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import app.torneno.android.secondUser
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing.InviteAccepted
import pairing.ResponseCompleted
import ui.actions.SecretIdentityWriter

@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    /**
     * FreshInstall sits at order 0, so it is in place before the compose rule at order 1;
     * app.restart() later in this class comes from it.
     */
    @get:Rule(order = 0)
    val app = FreshInstall()

    /**
     * An empty compose rule: it sets no content and only reaches the compose tree of whichever
     * MainActivity ActivityScenario launches.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so the service is fetched only when a test first reads the clipboard; the !! fails the
     * test if none comes back.
     */
    private val clipboard by lazy { context.getSystemService(ClipboardManager::class.java)!! }
    /**
     * Lazy, so A's container is built on first use inside a test, after the rules have run.
     */
    private val a by lazy { AppContainer.from(context) }
    /**
     * B is a second account in the same process; each test that uses it calls b.close() at its
     * end.
     */
    private val b by lazy { secondUser(context) }
    /** A's name for B, B's name for A. */
    private lateinit var names: Pair<String, String>

    /**
     * Pairs A and B: B makes an invite, A accepts it, and B completes on A's reply header. The
     * casts throw if a step returns any other result, which fails the test at once.
     */
    private fun pair() = runBlocking {
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Identities for both accounts are written before the three-step invite exchange.
        SecretIdentityWriter(a, null)()
        SecretIdentityWriter(b, null)()
        val invite = b.pairingCoordinator.createPendingPairing(null as String?).inviteWire
        val accepted = (a.pairingCoordinator.handlePairingText(invite, null) as InviteAccepted).accepted
        val done = (b.pairingCoordinator.handlePairingText(accepted.headerWire, null) as ResponseCompleted).completion
        // first is the username A stored for B and second the one B stored for A, so thread(a,
        // names.first) opens A's thread with B.
        names = accepted.contact.username to done.contact.username
    }

    /**
     * Walks the unmerged semantics tree depth-first and gathers every Text value; it is used only
     * to print the screen when a wait times out.
     */
    private fun texts(node: SemanticsNode = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /**
     * Waits up to 10 s for at least one node to match. On timeout it prints the screen's texts and
     * rethrows, so the test still fails.
     */
    private fun waitFor(matcher: SemanticsMatcher) = try {
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) { println("=== " + texts()); throw e }

    /** Opens [user]'s thread with [peer] as the app's launch request does. */
    private fun thread(user: AppContainer, peer: String, block: () -> Unit) {
        // Setting AppContainer.instance before launch picks the account the launched screen runs
        // as.
        AppContainer.instance = user
        // The launch request "thread:" plus the peer name asks MainActivity to open that thread
        // directly.
        val intent = Intent(context, MainActivity::class.java).putExtra(MainActivity.LAUNCH_REQUEST, "thread:$peer")
        // use closes the scenario after the block, so no activity is left behind; the block runs
        // only once the draft field shows.
        ActivityScenario.launch<MainActivity>(intent).use { waitFor(hasTestTag("conversation-draft")); block() }
    }

    /**
     * Types the text, taps seal, then waits for the seal card with the sealed result.
     */
    private fun writeAndSeal(text: String) {
        compose.onNodeWithTag("conversation-draft").performTextInput(text)
        compose.onNodeWithTag("conversation-seal").performClick()
        waitFor(hasTestTag("conversation-sealcard"))
    }

    /**
     * Returns what the card's copy button put on the clipboard; the !! fails the test if no clip
     * was set.
     */
    private fun writeSealCopy(text: String): String {
        writeAndSeal(text)
        compose.onNodeWithTag("conversation-sealcard-copy").performClick()
        return clipboard.primaryClip!!.getItemAt(0).text.toString()
    }

    /** Pastes [text] into the draft field, as the composer's paste does. */
    private fun paste(text: String) = compose.onNodeWithTag("conversation-draft").performTextInput(text)

    /**
     * Matches the banner for one state by its tag, conversation-banner- followed by state.key.
     */
    private fun banner(state: ChatUiState) = hasTestTag("conversation-banner-" + state.key)

    /**
     * A seals hello and copies it. B pastes it, replies, and sends through the share sheet. A
     * pastes the reply. Both sides end on VERIFY_LATER once they have exchanged messages.
     */
    @Test
    fun twoUsersTalkBySealingCopyingSharingAndPasting() {
        pair()
        // Carries the latest wire from one account's block to the next.
        var wire = ""
        thread(a, names.first) {
            waitFor(banner(ChatUiState.WAITING_PEER))
            wire = writeSealCopy("hello")
            // A sealed wire starts with a fixed leading marker; the failure message shows the
            // whole wire.
            assert(wire.startsWith("\uD83D\uDD12")) { wire }
            // The copy shows up in the message's status line.
            waitFor(hasText(context.getString(R.string.chat_status_copied)))
        }
        thread(b, names.second) {
            // B's banner before anything arrives is SAY_HI.
            waitFor(banner(ChatUiState.SAY_HI))
            // A pasted wire is opened instead of kept as text, and its plaintext hello appears.
            paste(wire)
            waitFor(hasText("hello"))
            // B shares the answer; the share sheet reports the target picked and the message is sent.
            writeAndSeal("hi back")
            compose.onNodeWithTag("conversation-sealcard-share").performClick()
            compose.waitForIdle()
            // The share tap starts a chooser, which Robolectric records as the next started
            // activity.
            val chooser = shadowOf(context).nextStartedActivity
            // The wire is the EXTRA_TEXT of the intent wrapped inside the chooser.
            wire = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            // Sending the chooser's result IntentSender by hand plays the part of the user picking
            // a target.
            chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender::class.java)!!
                .sendIntent(context, 0, null, null, null)
            // Runs the main looper so the result reaches the app before the status is checked.
            ShadowLooper.idleMainLooper()
            waitFor(hasText(context.getString(R.string.chat_status_sent)))
            // Having received A's message and sent a reply, B is on VERIFY_LATER.
            waitFor(banner(ChatUiState.VERIFY_LATER))
        }
        thread(a, names.first) {
            paste(wire)
            waitFor(hasText("hi back"))
            // A, who now has an inbound message too, is also on VERIFY_LATER.
            waitFor(banner(ChatUiState.VERIFY_LATER))
        }
        // Closes B's container so it does not outlive the test.
        b.close()
    }

    /**
     * Matches any node whose test tag starts with prefix, for tags that end in a varying suffix.
     */
    private fun tagged(prefix: String) =
        SemanticsMatcher("tag $prefix*") { it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith(prefix) == true }

    /**
     * The card's close control is the clickable node inside the seal card that has no test tag of
     * its own; onNode fails if more than one node matches.
     */
    private fun closeCard() = compose.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("conversation-sealcard")) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.TestTag)).performClick()

    /**
     * Counts the nodes whose text is exactly this text; hasText matches whole text by default.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    /**
     * In a thread, a pasted wire for another thread opens that thread, and a duplicate adds
     * nothing. A wire no session opens brings up the cannot-decrypt toast, plain text stays in the
     * draft, and a pasted invite brings up pairing.
     */
    @Test
    fun pastedTextIsTakenInRefusedOrKeptAsDraftAsTheCodeSays() {
        pair()
        // B seals for A (names.second is B's name for A), giving a wire that A can open.
        val fromB = runBlocking { ConversationRepo(b.contactLookup).seal(names.second, "from B").wire }
        // A's own sealed wire, no longer stored: no session of A opens it.
        val stray = runBlocking {
            // A seals for B, then deletes the stored message with its parts, keeping only the
            // wire.
            ConversationRepo(a.contactLookup).seal(names.first, "gone").also { ConversationRepo(a.contactLookup).deleteWithParts(it.message.id) }.wire
        }
        // A fresh invite from B, pasted later into A's thread with B.
        val invite = runBlocking { b.pairingCoordinator.createPendingPairing(null as String?).inviteWire }
        // A contact added with no pairing, only so that A has a thread other than B's to paste
        // into.
        runBlocking { a.contactRepository.saveContact(Contact("cd34", "cy", "Cy")) }
        thread(a, "cy") {
            // A wire of another peer's thread opens that thread.
            paste(fromB)
            waitFor(hasText("from B"))
            // The same wire again adds nothing.
            paste(fromB)
            compose.waitForIdle()
            // After the second paste there is still exactly one bubble with this text.
            assertEquals(1, count("from B"))
            paste(stray)
            // Waits for the cannot-decrypt toast; the waitForIdle inside the loop lets the paste's
            // work finish between checks.
            compose.waitUntil(10_000) {
                compose.waitForIdle()
                ShadowToast.getTextOfLatestToast() == context.getString(R.string.cc_error_cannot_decrypt)
            }
            // Plain text is only the draft.
            paste("See you at eight")
            // Plain text leaves the seal button in place, with the text still in the draft.
            waitFor(hasTestTag("conversation-seal"))
            compose.onNodeWithTag("conversation-draft").assert(hasText("See you at eight"))
        }
        thread(a, names.first) {
            paste(invite)
            // A pasted invite brings up a screen with a pairing- tag.
            waitFor(tagged("pairing-"))
        }
        b.close()
    }

    /**
     * Covers the blank draft, the close and reopen of the card, the message menu's Copy, Cancel,
     * Edit and Delete, banner dismissal across a restart, and the header link.
     */
    @Test
    fun messageMenuStatusTapBannerDismissAndHeader() {
        pair()
        thread(a, names.first) {
            // A blank draft offers no seal.
            paste("   ")
            // A draft of spaces only offers no seal button.
            compose.onNodeWithTag("conversation-seal").assertDoesNotExist()
            // Clears the spaces so the next input starts from empty.
            compose.onNodeWithTag("conversation-draft").performTextClearance()
            writeAndSeal("hello")
            // After the card is closed, the message keeps the sealed status.
            closeCard()
            waitFor(hasText(context.getString(R.string.chat_status_sealed)))
            compose.onNodeWithTag("conversation-sealcard").assertDoesNotExist()
            // A tap on the status opens the card again.
            compose.onNode(tagged("conversation-out-status-")).performClick()
            waitFor(hasTestTag("conversation-sealcard"))
            // Long-presses the outbound bubble and picks item. onLast takes the last match because
            // the same text can appear more than once on screen.
            fun menu(item: String) {
                compose.onNode(tagged("conversation-bubble-out-")).performTouchInput { longClick() }
                waitFor(hasText(item))
                compose.onAllNodes(hasText(item)).onLast().performClick()
                compose.waitForIdle()
            }
            menu("Copy")
            // Copy puts the plaintext, not the wire, on the clipboard and shows the copied toast.
            assertEquals("hello", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals(context.getString(R.string.common_copied), ShadowToast.getTextOfLatestToast())
            // Cancel only closes the menu; the next long-press still finds the bubble.
            menu("Cancel")
            // Edit puts the message back into the draft, so the seal button shows again.
            menu("Edit")
            waitFor(hasTestTag("conversation-seal"))
            // Delete removes the only message, so the thread shows its empty state.
            menu("Delete")
            // The deleted message's card goes with it.
            waitFor(hasTestTag("conversation-empty"))
            compose.onNodeWithTag("conversation-sealcard").assertDoesNotExist()
            // The dismissed banner stays dismissed.
            compose.onNodeWithTag("conversation-banner-close").performClick()
            // After the close tap, the WAITING_PEER banner is gone.
            compose.onNode(banner(ChatUiState.WAITING_PEER)).assertDoesNotExist()
        }
        // After app.restart() a container is built again from the context, so the second look
        // shows whether the dismissal persisted.
        app.restart()
        thread(AppContainer.from(context), names.first) {
            compose.waitForIdle()
            // No banner of any state shows after the restart.
            compose.onNode(tagged("conversation-banner-")).assertDoesNotExist()
            // The header leads to the contact.
            compose.onNodeWithText(names.first.take(6), substring = true).performClick()
            // The header, found by the first six characters of the peer's name, leads to the
            // contact screen with its fingerprint.
            waitFor(hasTestTag("contact-fingerprint"))
        }
        b.close()
    }

    /**
     * contactBannerState takes a contact, its messages and the dismissed set. Dismissed entries
     * are the contact id, a bar and the state's key. A dismissed state gives way to the next state
     * or to none.
     */
    @Test
    fun bannerRules() {
        val c = Contact("ab12", "bob", "Bob")
        val inbound = listOf(ChatMessage("1", "bob", "in", "hi", 1L))
        val outbound = listOf(ChatMessage("2", "bob", "out", "hi", 1L))
        // The same contact with acceptedInviteDigest set; every case uses id ab12.
        val responder = c.copy(acceptedInviteDigest = "d")
        // acceptedInviteDigest set, only outbound messages, nothing dismissed: WAITING_PEER.
        assertEquals(ChatUiState.WAITING_PEER, contactBannerState(responder, outbound, emptySet()))
        // Dismissing ab12|waiting_peer leaves that case with no banner.
        assertEquals(null, contactBannerState(responder, outbound, setOf("ab12|waiting_peer")))
        // Once an inbound message exists, the same contact moves to VERIFY_LATER.
        assertEquals(ChatUiState.VERIFY_LATER, contactBannerState(responder, inbound, emptySet()))
        // Without acceptedInviteDigest, an inbound message gives SAY_HI.
        assertEquals(ChatUiState.SAY_HI, contactBannerState(c, inbound, emptySet()))
        // With say_hi dismissed, that case falls to VERIFY_LATER rather than to null.
        assertEquals(ChatUiState.VERIFY_LATER, contactBannerState(c, inbound, setOf("ab12|say_hi")))
        // A verified contact gets no banner.
        assertEquals(null, contactBannerState(c.copy(verified = true), outbound, emptySet()))
        // Unverified, outbound only, with verify_later dismissed: no banner.
        assertEquals(null, contactBannerState(c, outbound, setOf("ab12|verify_later")))
    }
}
