/*
 * Launches MainActivity over a fresh install with no identity written and checks that the
 * onboarding screen comes first.
 */
package app.torneno.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Order 0 makes FreshInstall reset the state before the compose rule launches the activity.
     */
    @get:Rule(order = 0)
    val app = FreshInstall()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallStartsAtOnboarding() {
        compose.onNodeWithText("Welcome").assertExists()
        compose.onNodeWithText("Create my identity").assertExists()
    }
}
