/*
 * Chooses composable content by variant. Variant 0 draws the contact add row. Variants 1 and 2
 * draw a short result text picked by whether the payload is a failed state. Any other variant
 * draws nothing and returns an unlock callback. The drawing branches end in Unit so that every
 * branch yields a value.
 */
package app.actions

import androidx.compose.material3.Text
import kotlinx.coroutines.sync.Mutex
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.onboarding.OnboardingFailed
import app.onboarding.OnboardingUiState
import app.update.UpdateFailed
import app.update.UpdateState
import app.navigation.NavShortcuts
import app.torneno.android.R

class ScopedComposeLambda(
    private val variant: Int,
    private val payload: Any?,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: Any?, arg1: Any?, arg2: Any?): Any? = when (variant) {
        0 -> {
            ContactAddRow(payload as NavShortcuts)

            Unit
        }
        1 -> {
            // An OnboardingFailed payload shows the failed text, and any other OnboardingUiState
            // shows the passed text.
            Text(stringResource(if (payload as OnboardingUiState is OnboardingFailed) R.string.onboarding_result_failed_short else R.string.onboarding_result_passed_short))

            Unit
        }
        2 -> {
            // Likewise, UpdateFailed selects the failed text and every other UpdateState the
            // available text.
            Text(stringResource(if (payload as UpdateState is UpdateFailed) R.string.settings_update_failed_short else R.string.settings_update_available_short))

            Unit
        }
        // Returns a new callback bound to the payload and the second argument
        else -> { _: Throwable -> (payload as Mutex).unlock(arg1) }
    }
}
