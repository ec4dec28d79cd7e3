package app.onboarding

// Body of the part of startOnboarding that runs on the IO dispatcher.
internal suspend fun OnboardingViewModel.runStep(): Boolean = loadStep()
