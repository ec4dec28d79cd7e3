package app.onboarding

/**
 * A step of [OnboardingViewModel] threw. [message] is the exception's
 * message, or its class name when it has none.
 */
data class OnboardingFailed(val message: String) : OnboardingUiState {
    /**
     * Prints as Failed(message=...) instead of the data class default.
     */
    override fun toString(): String = "Failed(message=$message)"
}
