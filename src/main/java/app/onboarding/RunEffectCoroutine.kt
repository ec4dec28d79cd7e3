/*
 * Invokes finishStep; runOnboardingCatch calls this on the IO dispatcher.
 */
package app.onboarding

internal suspend fun OnboardingViewModel.runEffect() {
        finishStep()
    }
