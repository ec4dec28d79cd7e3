package app.onboarding

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ActionLambda
import app.torneno.android.R
import app.torneno.design.ChatDimens
import app.torneno.design.MoyuTheme
import brand.BrandCat

/** The onboarding screen and its sections. */
object OnboardingSections {
    /** The steps one after another, fading between them; [navigator] opens the main screen. */
    @Composable
    fun StepsContent(viewModel: OnboardingViewModel, navigator: ActionLambda) {
        val uiState = viewModel.progressState.collectAsState()
        val step = viewModel.stageState.collectAsState().value
        AnimatedContent(targetState = step, transitionSpec = FadeContentTransition, label = "onboarding") {
            OnboardingStepContent(viewModel, navigator, uiState)(this, it)
        }
    }

    /** Brand step: the cat, a word on what happens, and the button that creates the identity. */
    @Composable
    fun StartSection(state: OnboardingUiState, onGenerate: () -> Unit) {
        Section {
            BrandCat(MoyuTheme.colors.primary, Modifier.size(96.dp))
            Text(stringResource(R.string.onboarding_title), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(R.string.onboarding_body), color = MoyuTheme.colors.textMuted)
            GenerateButton(state, onGenerate)
        }
    }

    /** The generate button, and the failure when the last try failed. */
    @Composable
    fun GenerateButton(state: OnboardingUiState, onClick: () -> Unit) {
        Button(onClick = onClick, enabled = state !is Submitting) {
            Text(stringResource(R.string.onboarding_generate))
        }
        if (state is OnboardingFailed) {
            Text(stringResource(R.string.onboarding_result_failed_short) + ": " + state.message, color = MoyuTheme.colors.error)
        }
    }

    @Composable
    fun OnboardingIcon(icon: ImageVector, label: String) {
        Icon(icon, contentDescription = label, tint = MoyuTheme.colors.primary, modifier = Modifier.size(64.dp))
    }

    /** The last step: ready, and the button into the app. */
    @Composable
    fun ChatSection(navigator: ActionLambda) {
        Section {
            OnboardingIcon(Icons.Filled.CheckCircle, stringResource(R.string.onboarding_result_passed_short))
            Text(stringResource(R.string.onboarding_ready_title), style = MaterialTheme.typography.titleLarge)
            Button(onClick = navigator) { Text(stringResource(R.string.onboarding_start_chatting)) }
        }
    }

    @Composable
    private fun Section(content: @Composable () -> Unit) {
        Column(
            modifier = Modifier.fillMaxSize().padding(ChatDimens.screenPadding),
            verticalArrangement = Arrangement.spacedBy(ChatDimens.sectionSpacing, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) { content() }
    }
}
