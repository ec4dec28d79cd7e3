/*
 * Runs the finishing step on the IO dispatcher, then marks progress Ready and moves to Mechanism
 * or Name; any non-cancellation failure becomes OnboardingFailed.
 */
package app.onboarding

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal suspend fun OnboardingViewModel.runOnboardingCatch() {
        try {
            //The step itself runs on the IO dispatcher.
            withContext(ioDispatcher){runEffect()}
            progressFlow.value = OnboardingUiState.Ready
            val next=if(checkMechanism()) OnboardingStep.Mechanism else OnboardingStep.Name
            stageFlow.value = next
            // The saved name lets savedStep restore this step after process death.
            savedState["onboarding_act"] = next.name
        } catch (e: CancellationException) {
            // Rethrown so the coroutine still cancels instead of reporting failure.
            throw e
        } catch (t: Throwable) {
            progressFlow.value = OnboardingFailed(t.message ?: t.javaClass.simpleName)
        }
}
