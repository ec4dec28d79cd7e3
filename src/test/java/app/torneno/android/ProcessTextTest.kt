/*
 * Tests ProcessTextActivity, which takes text from SEND, PROCESS_TEXT or VIEW intents and hands it
 * to the app's intake. It then either starts MainActivity with a LAUNCH_REQUEST extra or shows a
 * toast. share launches it, waits until it is finishing or destroyed, and pops the intent it
 * started, returning null when there is none. The last two tests call me.intake directly: parse
 * classifies a text, and process returns the outcome, each ErrorKind included, as the stored
 * pairings, contacts and sessions change.
 */
package app.torneno.android

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat.ConversationRepo
import app.intake.ErrorKind
import app.intake.ErrorOutcome
import app.intake.IncompleteMarker
import app.intake.LinkOnlyMarker
import app.intake.NotOursMarker
import app.intake.Pairing
import app.intake.PairingInvite
import app.intake.PairingResponse
import app.torneno.account.AppContainer
import app.torneno.android.receive.ProcessTextActivity
import app.wire.WireLinks
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pairing.InviteAccepted
import pairing.ResponseCompleted
import ui.actions.SecretIdentityWriter
import uniffi.torneno.encodeWire

@RunWith(RobolectricTestRunner::class)
class ProcessTextTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val me by lazy { AppContainer.from(context).also { runBlocking { SecretIdentityWriter(it, null)() } } }

    private fun invite(user: AppContainer) = runBlocking { user.pairingCoordinator.createPendingPairing(null as String?) }

    /** Hands [text] to ProcessTextActivity from the share sheet (SEND), a selection menu or a browser (VIEW). */
    private fun share(text: String, action: String = Intent.ACTION_SEND): Intent? {
        val intent = Intent(context, ProcessTextActivity::class.java).setAction(action).apply {
            when (action) {
                // Only VIEW carries the text as a URI, so text given with VIEW must parse as one;
                // the notice test passes an https link there.
                Intent.ACTION_VIEW -> data = Uri.parse(text)
                Intent.ACTION_SEND -> setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                else -> setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text)
            }
        }
        ActivityScenario.launch<ProcessTextActivity>(intent).use { scenario ->
            compose.waitUntil(10_000) {
                // ActivityScenario cannot run onActivity once the activity is destroyed, so the
                // state is checked first; isFinishing covers the time between finish() and
                // destruction.
                scenario.state == Lifecycle.State.DESTROYED || run { var done = false; scenario.onActivity { done = it.isFinishing }; done }
            }
        }
        // Each call pops one started intent, so a later share does not see this one.
        return shadowOf(context).nextStartedActivity
    }

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** A second user pairs with [me] through the app's pairing code; their names for each other. */
    private fun pairedPeer(): Triple<AppContainer, String, String> = runBlocking {
        val peer = secondUser(context)
        SecretIdentityWriter(peer, null)()
        val accepted = (me.pairingCoordinator.handlePairingText(invite(peer).inviteWire, null) as InviteAccepted).accepted
        val done = (peer.pairingCoordinator.handlePairingText(accepted.headerWire, null) as ResponseCompleted).completion
        Triple(peer, accepted.contact.username, done.contact.username)
    }

    @Test
    fun sharedMessageOpensItsThreadThenSaysItIsAlreadyThere() {
        val (peer, peerName, myName) = pairedPeer()
        // The peer seals it to its contact for me, so my container is the recipient.
        val wire = runBlocking { ConversationRepo(peer.contactLookup).seal(myName, "Hello from B").wire }
        // The wire is found inside surrounding text, not only when it stands alone.
        val main = share("Read this:\n$wire")!!
        assertEquals("thread:$peerName", main.getStringExtra(MainActivity.LAUNCH_REQUEST))
        ActivityScenario.launch<MainActivity>(main).use { waitFor("Hello from B") }
        // A second share of the same wire still routes to the thread, and the toast carries
        // cc_add_already.
        assertEquals("thread:$peerName", share(wire)!!.getStringExtra(MainActivity.LAUNCH_REQUEST))
        assertEquals(context.getString(R.string.cc_add_already), ShadowToast.getTextOfLatestToast())
        peer.close()
    }

    @Test
    fun sharedInviteOpensThePairingWizard() {
        val peer = secondUser(context)
        runBlocking { SecretIdentityWriter(peer, null)() }
        val wire = invite(peer).inviteWire
        me
        val main = share(wire)!!
        // An invite from someone else routes to the pairing wizard, with the invite wire in the
        // request.
        assertEquals("wizard:$wire", main.getStringExtra(MainActivity.LAUNCH_REQUEST))
        ActivityScenario.launch<MainActivity>(main).use { waitFor("1. Paste") }
        // The page link alone, opened from a browser, as the shipped config's site builds it; a response's too.
        val site = me.configRepository.config.value.shareSite
        // The response is the peer's acceptance of my invite, a header wire that also routes to
        // the wizard.
        val response = runBlocking {
            (peer.pairingCoordinator.handlePairingText(invite(me).inviteWire, null) as InviteAccepted).accepted.headerWire
        }
        for (code in listOf(wire, response)) {
            val request = share(WireLinks.buildLink(site, code), Intent.ACTION_VIEW)!!.getStringExtra(MainActivity.LAUNCH_REQUEST)
            assertEquals("wizard:$code", request)
            // A link and its bare code must produce the same request.
            assertEquals(share(code)!!.getStringExtra(MainActivity.LAUNCH_REQUEST), request)
        }
        peer.close()
    }

    @Test
    fun ownInviteGetsTheWizardsNotice() {
        // My own invite still reaches the wizard; the error shows only after a name is typed and
        // Continue is tapped.
        val main = share(invite(me).inviteWire)!!
        ActivityScenario.launch<MainActivity>(main).use {
            waitFor("Continue")
            compose.onNodeWithTag("pairing-own-name").performTextInput("Ann")
            compose.onNodeWithText("Continue").performClick()
            waitFor(context.getString(R.string.pairing_error_own_invite))
        }
    }

    @Test
    fun plainTextAndOtherLinksGetTheirNotice() {
        me
        for ((text, action, notice) in listOf(
            Triple("See you at eight", Intent.ACTION_PROCESS_TEXT, R.string.cc_error_not_ours),
            Triple("https://example.org/news", Intent.ACTION_VIEW, R.string.cc_error_link_only),
        )) {
            // These texts start no activity; the toast carries the notice instead.
            assertNull(share(text, action))
            assertEquals(context.getString(notice), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun classification() {
        val invite = invite(me).inviteWire
        val response = encodeWire(byteArrayOf(-53, 2, 7))
        val session = encodeWire(byteArrayOf(-52, -56, 7))
        val other = encodeWire(byteArrayOf(1, 2, 3))
        val link = WireLinks.buildLink("https://site.example/", invite)
        // The cases trace the rules. Blank text is incomplete. Text starting with the marker
        // character but garbled is incomplete rather than foreign. A text holding a session wire,
        // an invite and garbage yields the invite. A link built on a share site yields the code
        // inside it, whatever words surround it.
        for ((text, expected) in listOf(
            " \n" to IncompleteMarker,
            "See you" to NotOursMarker,
            " (https://example.org/a) " to LinkOnlyMarker,
            "\uD83D\uDD12garbled" to IncompleteMarker,
            other to NotOursMarker,
            "$session\n$invite\n\uD83D\uDD12garbled" to PairingInvite(invite),
            "Pair with me: $link" to PairingInvite(invite),
            WireLinks.buildLink("https://site.example/", response) to PairingResponse(response),
        )) assertEquals(text, expected, me.intake.parse(text))
    }

    @Test
    fun errorKinds() = runBlocking {
        val session = encodeWire(byteArrayOf(-52, -56, 7))
        // process(null) counts as incomplete, as nothing was received.
        assertEquals(ErrorOutcome(ErrorKind.INCOMPLETE), me.intake.process(null))
        // With no contacts, a session message has no one it could be from.
        assertEquals(ErrorOutcome(ErrorKind.NO_CONTACTS), me.intake.process(session))
        val mine = invite(me)
        assertEquals(Pairing(mine.inviteWire), me.intake.process(mine.inviteWire))
        // While my own invite is pending, the same session message gives PENDING_INVITE instead of
        // NO_CONTACTS.
        assertEquals(ErrorOutcome(ErrorKind.PENDING_INVITE), me.intake.process(session))
        me.pairingCoordinator.cancelPendingPairing(mine.pairingId)
        // Cancelling the invite and then pairing a peer leaves a contact whose sessions cannot
        // open this message; the peer's container is closed at once, since only my side is
        // checked.
        pairedPeer().first.close()
        assertEquals(ErrorOutcome(ErrorKind.CANNOT_DECRYPT), me.intake.process(session))
        // The sessions cannot be read, as on a broken disk.
        me.sessionDatabase.openHelper.writableDatabase.execSQL("DROP TABLE session_state")
        // With the table gone, the outcome is SAVE_FAILED rather than CANNOT_DECRYPT.
        assertEquals(ErrorOutcome(ErrorKind.SAVE_FAILED), me.intake.process(session))
    }
}
