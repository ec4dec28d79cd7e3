/*
 * Pairs two AppContainers inside one Robolectric process through the real screens. One is the
 * app's default container and the other comes from secondUser, with its own data directory. Which
 * container the activities use is switched by assigning AppContainer.instance before each launch.
 * texts() flattens every Text semantics entry of every root in visiting order; emoji() and the
 * contacts-tab checks search that list. Shared text is read from the shadow's started intents, a
 * chooser result is sent by hand, and the QR test decodes the drawn image with ZXing before
 * handing the result to the barcode view's callback. Other tests cover refused input, a store that
 * cannot be written, pending items, contact editing and APK sharing.
 */
package app.torneno.pairing

import android.content.Intent
import android.content.IntentSender
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.pairing.ClipboardHelper
import app.torneno.account.AppContainer
import app.torneno.android.FreshInstall
import app.torneno.android.MainActivity
import app.torneno.android.receive.ProcessTextActivity
import app.torneno.android.secondUser
import kotlinx.coroutines.runBlocking
import android.Manifest
import androidx.compose.ui.test.performScrollTo
import app.torneno.shared.pairing.inband.PendingPairingRecord
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import androidx.compose.ui.graphics.asAndroidBitmap
import app.pairing.ShowStage
import app.pairing.loadPairingState
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import app.chat.dao.ChatMessage
import app.torneno.shared.model.Contact
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ui.actions.SecretIdentityWriter

/** Two users pair through the screens: invite, reply, the same emoji on both, each on the other's contacts tab. */
@RunWith(RobolectricTestRunner::class)
class PairingFlowTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Reads the unmerged tree from every root, so texts inside dialogs and popups are included
     * along with the main screen.
     */
    private fun texts(): List<String> = compose.onAllNodes(isRoot(), true).fetchSemanticsNodes().flatMap(::texts)

    /**
     * Depth first: a node's own text entries come before those of its children, which keeps
     * on-screen order for emoji().
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /**
     * With shown = false, this waits for the tag to disappear, for example when a screen closes
     * after a save.
     */
    private fun waitFor(tag: String, shown: Boolean = true) =
        compose.waitUntil(5000) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() == shown }

    /** The emoji of the pairing screen's seal: the texts between the peer's name and the hint. */
    private fun emoji() = texts().dropWhile { !it.startsWith("3.") }.drop(2).takeWhile { !it.startsWith("Check") }

    /**
     * onLast picks the last of possibly several nodes with this text, where onNodeWithText would
     * fail on more than one match.
     */
    private fun contactsTab(): List<String> {
        compose.onAllNodesWithText("Contacts").onLast().performClick()
        compose.waitForIdle()
        return texts()
    }

    /**
     * Writes an identity into the given container and returns that same container. By default that
     * is the app's own container.
     */
    private fun user(container: AppContainer = AppContainer.from(context)) =
        container.also { runBlocking { SecretIdentityWriter(it, null)() } }

    @Test
    fun twoUsersPairThroughTheScreens() {
        val a = user()
        // The second user's container reads and writes under its own data directory, so the two
        // identities and contact lists stay apart.
        val b = user(secondUser(context))
        // A makes an invite and shares it; the share sheet reports the target picked.
        val shared = ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            compose.onNodeWithText("Add contact").performClick()
            waitFor("pairing-wire")
            compose.onNodeWithTag("pairing-share").performClick()
            // The chooser carries an IntentSender for the picked target. Sending it by hand
            // reports a pick, and the screen then moves on to pasting a reply.
            val chooser = shadowOf(context).nextStartedActivity
            chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER", IntentSender::class.java)!!
                .sendIntent(context, 0, null, null, null)
            // Runs the main looper so the sent result is handled before the test waits for the
            // paste button.
            ShadowLooper.idleMainLooper()
            waitFor("pairing-paste")
            // The invite text is the EXTRA_TEXT of the send intent wrapped inside the chooser, and
            // it is the value returned from use.
            chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        // B takes the shared text in, gives its name, copies the reply and sees the emoji.
        AppContainer.instance = b
        // The invite reaches the second user as a plain-text ACTION_SEND to ProcessTextActivity.
        // That activity starts MainActivity, whose intent is then launched directly.
        val send = Intent(context, ProcessTextActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared)
        ActivityScenario.launch<ProcessTextActivity>(send).use { compose.waitForIdle() }
        val seenByB = ActivityScenario.launch<MainActivity>(shadowOf(context).nextStartedActivity).use {
            // The second user enters its own name before Continue builds the reply.
            compose.onNodeWithTag("pairing-own-name").performTextInput("Bea")
            compose.onNodeWithText("Continue").performClick()
            waitFor("pairing-wire")
            // Copy puts the reply on the clipboard and moves on to the seal screen that has the
            // name field.
            compose.onNodeWithText("Copy").performClick()
            waitFor("pairing-name")
            // The emoji are read before the name field is edited, so the list is not disturbed by
            // the edit.
            val seen = emoji()
            // The field may already hold a name, so it is cleared before the contact's name is
            // typed.
            compose.onNodeWithTag("pairing-name").performTextClearance()
            compose.onNodeWithTag("pairing-name").performTextInput("Ann")
            compose.onNodeWithTag("pairing-save-verified").performClick()
            waitFor("pairing-name", false)
            compose.onNodeWithContentDescription("Back").performClick()
            // After Back, the contacts tab must list the contact just saved.
            assertTrue("Ann" in contactsTab())
            seen
        }
        // A resumes its pending invite, pastes the reply, sees the same emoji and saves B.
        AppContainer.instance = a
        ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            // The first user's pending invite row resumes that pairing at the paste step.
            compose.onNodeWithText("Waiting for a response").performClick()
            waitFor("pairing-paste")
            // Paste reads the clipboard that the second user's Copy filled. Both users share it
            // because they run in the same process.
            compose.onNodeWithTag("pairing-paste").performClick()
            waitFor("pairing-name")
            // Both sides must show 8 emoji, in the same order.
            assertEquals(8, seenByB.size)
            assertEquals(seenByB, emoji())
            compose.onNodeWithTag("pairing-save-verified").performClick()
            waitFor("pairing-name", false)
            compose.onNodeWithContentDescription("Back").performClick()
            val tab = contactsTab()
            // Saving also removes the pending invite row.
            assertTrue("Bea" in tab && "Waiting for a response" !in tab)
        }
        // Only the second container is closed here.
        b.close()
    }

    /** The code a camera reads from the QR image the pairing screen draws for [wire]. */
    private fun readQr(wire: String): Result {
        // The bitmap is the QR image the pairing screen would draw for this wire.
        val image = loadPairingState(context, ShowStage(wire, false), "", "").asAndroidBitmap()
        // getPixels copies the whole image row by row, using the image width as the stride.
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // HybridBinarizer turns the luminance into bits for MultiFormatReader. decode throws if it
        // finds no code in the image.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))))
    }

    @Test
    fun scanningAnInviteBuildsTheReply() {
        user()
        val other = user(secondUser(context))
        // The other user only makes the invite and is closed before the UI starts, so all screens
        // belong to the default user.
        val invite = runBlocking { other.pairingCoordinator.createInvite().inviteWire }
        other.close()
        // The camera permission lets the scan button open the camera view instead of asking for
        // permission.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            contactsTab()
            compose.onNodeWithText("Add contact").performClick()
            waitFor("pairing-wire")
            compose.onNodeWithText("Copy").performClick()
            waitFor("pairing-scan")
            compose.onNodeWithTag("pairing-scan").performClick()
            waitFor("qr-scan-camera")
            // The camera's stand-in: the barcode view's callback gets the code read from the QR image.
            scenario.onActivity { activity ->
                val view = activity.window.decorView.findViewById<BarcodeView>(com.google.zxing.client.android.R.id.zxing_barcode_surface)
                // The callback is read by reflection from the view's private field, so the decoded
                // result can be delivered without a camera.
                val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
                // null is passed for the source image data; only the decoded Result is used.
                callback.barcodeResult(BarcodeResult(readQr(invite), null))
            }
            waitFor("pairing-own-name")
            compose.onNodeWithTag("pairing-own-name").performTextInput("Ann")
            compose.onNodeWithText("Continue").performClick()
            waitFor("pairing-wire")
            assertTrue(texts().any { it.startsWith("\uD83D\uDD12ywK") }) // the reply (CB 02), not an invite
        }
    }

    @Test
    fun ownInviteAndGarbledWireAreRefused() {
        // The user's own invite goes to the clipboard through Copy and is pasted back, which must
        // be refused with the own-invite notice.
        user()
        ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            compose.onNodeWithText("Add contact").performClick()
            waitFor("pairing-wire")
            compose.onNodeWithText("Copy").performClick()
            waitFor("pairing-paste")
            compose.onNodeWithTag("pairing-paste").performClick()
            compose.onNodeWithTag("pairing-own-name").performTextInput("Ann")
            compose.onNodeWithText("Continue").performClick()
            waitFor("pairing-notice")
            compose.onNodeWithText("This is your own invite. Send it to the other person.").assertExists()
            // A shortened wire, which must produce the incomplete-text message rather than a
            // generic error.
            compose.onNodeWithTag("pairing-input").performTextInput("\uD83D\uDD12ywKIAQFYIKfFoA9sVkh")
            compose.onNodeWithTag("pairing-submit").performClick()
            compose.onNodeWithText("The text is incomplete. Copy all of it.").assertExists()
        }
    }

    @Test
    fun anInviteThatCannotBeStoredIsReported() {
        user()
        // A folder where the invites' store writes its next version makes the write fail.
        File(context.filesDir, "datastore/torneno_pending_pairings.cbor.tmp/x").mkdirs()
        ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            compose.onNodeWithText("Add contact").performClick()
            // The failed write has to show both the error text and a Try again button.
            compose.waitUntil(5000) { "Something went wrong. Try again." in texts() }
            compose.onNodeWithText("Try again").assertExists()
        }
    }

    @Test
    fun pendingItemsResendDeleteAndExpire() {
        val a = user()
        val other = user(secondUser(context))
        val reply = runBlocking {
            // Makes one invite and marks it shared, so a pending invite row exists.
            a.pairingCoordinator.createInvite().let { a.pairingCoordinator.markInviteShared(it.pairingId) }
            // The added record was last shared at 1 ms, long in the past. It is the stale record
            // that must be gone after the restart.
            a.pendingPairings.appendRecord(PendingPairingRecord("old", "", 1L, "x").copy(lastSharedAtMillis = 1L))
            (a.pairingCoordinator.processWire(other.pairingCoordinator.createInvite().inviteWire) as pairing.InviteAccepted).accepted.headerWire
        }
        other.close()
        // The restart makes the UI start from the stored pending records.
        app.restart()
        ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            // The reply not sent yet is shared again; the invite is deleted after a confirmation.
            compose.onAllNodesWithContentDescription("More")[0].performClick()
            compose.onNodeWithText("Send again").performClick()
            compose.waitUntil(5000) { shadowOf(context).peekNextStartedActivity() != null }
            val chooser = shadowOf(context).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The shared text only has to end with the reply wire, so any text placed before it is
            // allowed.
            assertTrue(chooser.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(reply))
            compose.onAllNodesWithContentDescription("More")[1].performClick()
            compose.onNodeWithText("Delete").performClick()
            // onLast picks the confirmation dialog's Delete, not the menu item with the same text.
            compose.onAllNodesWithText("Delete").onLast().performClick()
            compose.waitUntil(5000) { "Waiting for a response" !in texts() }
            // The reply's row resumes it: the same reply to share.
            compose.onNodeWithText("Response not sent yet").performClick()
            waitFor("pairing-wire")
            // Resuming the reply row must show exactly the reply made before the restart.
            compose.onNodeWithTag("pairing-wire").assertTextEquals(reply)
        }
        // The stale invite went at the start, the other one with its deletion.
        runBlocking { assertEquals(emptyList<Any>(), AppContainer.from(context).pendingPairings.snapshot()) }
    }

    @Test
    fun contactScreenRenamesClearsAndDeletes() {
        val a = user()
        runBlocking {
            a.contactRepository.saveContact(Contact("ab12", "bob", "Bob"))
            a.contactLookup.insertMessage(ChatMessage("m1", "bob", "out", "hello", 5L))
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            contactsTab()
            compose.onNodeWithText("Bob").performClick()
            // A name is saved trimmed; a blank one can't be confirmed.
            for (name in listOf("  Robert ", "   ")) {
                // On the second pass the name is blank, so Save cannot confirm and the dialog
                // stays open until Cancel below.
                compose.onNodeWithTag("contact-rename").performClick()
                compose.onNodeWithTag("contact-rename-field").performTextClearance()
                compose.onNodeWithTag("contact-rename-field").performTextInput(name)
                compose.onNodeWithText("Save").performClick()
            }
            compose.onNodeWithText("Cancel").performClick()
            // The first name appears trimmed.
            compose.waitUntil(5000) { "Robert" in texts() }
            compose.onNodeWithTag("contact-clear-messages").performClick()
            compose.onNodeWithText("Clear").performClick()
            // After clearing, the message screen must show its empty state.
            compose.onNodeWithTag("contact-message").performClick()
            compose.waitUntil(5000) { "No messages yet" in texts() }
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithTag("contact-delete").performClick()
            // Unpairing the only contact leaves the empty contacts text.
            compose.onNodeWithText("Unpair").performClick()
            compose.waitUntil(5000) { "No contacts yet." in texts() }
        }
    }

    @Test
    fun sharesTheAppsApk() {
        user()
        ActivityScenario.launch(MainActivity::class.java).use {
            // onLast picks one of possibly several nodes with the text "Me".
            compose.onAllNodesWithText("Me").onLast().performClick()
            compose.onNodeWithTag("settings-about").performScrollTo().performClick()
            compose.onNodeWithTag("about-share").performScrollTo().performClick()
            compose.onNodeWithTag("share-app-apk").performClick()
            compose.waitUntil(5000) { shadowOf(context).peekNextStartedActivity() != null }
            val send = shadowOf(context).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("application/vnd.android.package-archive", send.type)
            // single() fails unless the share folder holds exactly one file. Its length must equal
            // that of the installed APK at sourceDir.
            val copy = File(context.cacheDir, "share").listFiles()!!.single()
            assertEquals(File(context.applicationInfo.sourceDir).length(), copy.length())
        }
    }
}
