/*
 * Checks that app data written through one AppContainer is read back by a new container once
 * FreshInstall.restart has dropped the process-wide instances. It also checks that saving a
 * contact under an existing key replaces it. Both tests get their container through container(),
 * so a call made after restart builds a fresh one over the same files and keys.
 */
package app.torneno.account

import androidx.test.core.app.ApplicationProvider
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import app.torneno.android.FreshInstall
import app.torneno.shared.model.Contact
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.actions.SecretIdentityWriter

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    @get:Rule
    val app = FreshInstall()

    private fun container() = AppContainer.from(ApplicationProvider.getApplicationContext())

    @Test
    fun messagesContactsAndPairingsSurviveARestart() = runBlocking {
        val first = container()
        first.contactLookup.insertMessage(ChatMessage("m1", "bob", "out", "hello", 5L, kind = "image"))
        first.contactLookup.mediaItemDao.insertIgnore(
            listOf(DownloadStateInfo("m1", 0, 2, 0, 640, 480, 1234L, byteArrayOf(1, 2), "", "pending", "/p/0.jpg")),
        )
        first.contactRepository.saveContact(Contact("ab12", "bob", "Bob"))
        // A name is kept trimmed; a blank one changes nothing.
        first.contactRepository.saveName("ab12", "  Robert ")
        first.contactRepository.saveName("ab12", "   ")
        SecretIdentityWriter(first, null)()
        val invite = first.pairingCoordinator.createPendingPairing("Ann" as String?)

        // From here on only what reached storage can pass: restart closes and forgets the
        // container and chat database, so again reads everything anew.
        app.restart()
        val again = container()
        assertEquals("hello", again.contactLookup.chatDao.getMessage("m1")!!.body)
        assertEquals(listOf(1234L), again.contactLookup.mediaItemDao.getMediaItems("m1").map { it.size })
        // One name survives: "Robert" from the trimmed save, which the blank save that followed
        // left unchanged.
        assertEquals(listOf("Robert"), again.contactRepository.contacts.first().map { it.displayName })
        assertEquals(invite.inviteWire, again.pairingCoordinator.findOpenPairing(invite.pairingId)!!.inviteWire)
    }

    @Test
    fun savingAContactAgainReplacesIt() = runBlocking {
        val repository = container().contactRepository
        repository.saveContact(Contact("ab12", "bob", "Bob"))
        repository.saveContact(Contact("cd34", "cy", "Cy"))
        repository.saveContact(Contact("ab12", "bob", "Bobby"))
        // Two rows, not three: the second save of "ab12" replaced the first, and the expected
        // order puts the replaced row after "Cy".
        assertEquals(listOf("Cy", "Bobby"), repository.contacts.first().map { it.displayName })
    }
}
