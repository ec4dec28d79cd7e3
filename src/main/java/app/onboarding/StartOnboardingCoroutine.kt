/*
 * Checks loadStep on IO; once it yields an identity, marks progress Ready and leaves Brand for the
 * next step.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal suspend fun OnboardingViewModel.startOnboarding() {
        val ready = withContext(ioDispatcher){ runStep()}
        if(!ready) return
        progressFlow.value = OnboardingUiState.Ready
        // A restored step past Brand is kept, not advanced.
        if (stageFlow.value != OnboardingStep.Brand) return
        val next = if (checkMechanism()) OnboardingStep.Mechanism else OnboardingStep.Name
        stageFlow.value = next
        savedState["onboarding_act"] = next.name
}
