package app.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.actions.ActionLambda

/** The onboarding steps, faded from one to the next; [navigator] leaves for the main screen. */
object OnboardingScreen {
    @Composable
    fun render(viewModel: OnboardingViewModel, navigator: ActionLambda) {
        val step by viewModel.stageState.collectAsState()
        val uiState = viewModel.progressState.collectAsState()
        AnimatedContent(
            targetState = step,
            transitionSpec = FadeContentTransition,
            label = "onboarding",
            content = OnboardingStepContent(viewModel, navigator, uiState),
        )
    }
}
