package app.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Onboarding's steps: Brand (create the identity), Name (optional), Mechanism (ready to chat). */
enum class OnboardingStep { Brand, Mechanism, Name }

/** Outcome of the last onboarding step: Loading, Submitting, Ready or OnboardingFailed. */
sealed interface OnboardingUiState {
    object Loading : OnboardingUiState
    object Ready : OnboardingUiState
}

/** The identity is being created. */
object Submitting : OnboardingUiState

/** The generate click's job: runs the identity step and moves onboarding on. */
class SubmitOnboardingJob(
    private val viewModel: OnboardingViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.runOnboardingCatch()
}
