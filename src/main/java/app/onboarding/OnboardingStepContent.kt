/*
 * Draws the screen for each onboarding step as the content lambda of an animated content host. It
 * branches on the target step and routes each section's callbacks to view model methods, and only
 * the brand step reads the shared UI state.
 */
package app.onboarding

import composables.ComposableContent2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.actions.ActionLambda
import app.torneno.design.ChatDimens
import ui.me.editor.NameEntryScreen

/**
 * uiState is passed as a State holder rather than a value, so reading it during composition picks
 * up later updates.
 */
internal class OnboardingStepContent(
    private val viewModel: OnboardingViewModel,
    private val navigator: ActionLambda,
    private val uiState: State<OnboardingUiState>
) : ComposableContent2<AnimatedContentScope, OnboardingStep>(), @androidx.compose.runtime.Composable (AnimatedContentScope, OnboardingStep) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        targetAct: OnboardingStep
    ) {
        when (targetAct) {
            // Reading uiState.value inside the composable makes this section recompose when the
            // state changes.
            OnboardingStep.Brand -> OnboardingSections.StartSection(
                state = uiState.value,
                onGenerate = viewModel::onGenerateClicked
            )

            // Both entering and skipping a name are reported to the view model, which decides what
            // follows.
            OnboardingStep.Name -> NameEntryScreen(
                onNameEntered = viewModel::onNameEntered,
                onNameSkipped = viewModel::onNameSkipped,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(ChatDimens.screenPadding)
            )

            // Only this step receives the navigator.
            OnboardingStep.Mechanism -> OnboardingSections.ChatSection(navigator = navigator)
        }
    }
}
