/*
 * Walks a fresh install through onboarding in MainActivity: creating the identity, naming it and
 * reaching the chat list. It then restarts the process state and launches again. The second launch
 * must keep the same identity bytes and name and skip onboarding.
 */
package app.torneno.android

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.torneno.account.AppContainer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private fun container() = AppContainer.from(ApplicationProvider.getApplicationContext())
    /**
     * Serializes the stored identity for a byte comparison; use closes what load returned once the
     * bytes are taken.
     */
    private fun identityBytes() = container().identity.load().use { it.serializeForLocalStorage() }
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun firstStartCreatesIdentityAndNameThenSecondStartOpensMain() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Create my identity").performClick()
            waitFor("What should your contacts call you?")
            // A blank name is refused: Save stays disabled.
            compose.onNodeWithTag("me-name-field").performTextInput("   ")
            compose.onNodeWithTag("me-name-save").assertIsNotEnabled()
            // performTextInput appends, so the field ends as "   Ann " and the saved name is
            // expected to be trimmed to "Ann".
            compose.onNodeWithTag("me-name-field").performTextInput("Ann ")
            compose.onNodeWithTag("me-name-save").performClick()
            waitFor("Start chatting")
            compose.onNodeWithText("Start chatting").performClick()
            waitFor("Chats")
        }
        val identity = identityBytes()
        // restart keeps the files and keys but drops the container, so the second launch reads
        // everything from storage.
        app.restart()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Chats")
            compose.onNodeWithText("Welcome").assertDoesNotExist()
            assertArrayEquals(identity, identityBytes())
            assertEquals("Ann", container().myProfile.myNameState.value)
        }
    }
}
