package app.onboarding

// Body of the part of startOnboarding that runs on the IO dispatcher.
// loadStep yields the stored identity; onboarding may move on once there is one.
@Suppress("UNCHECKED_CAST")
internal suspend fun OnboardingViewModel.runStep(): Boolean = (loadStep as suspend () -> Any?)().let { (it as AutoCloseable?)?.close(); it != null }
