package app.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ui.actions.GraphSuspendLambda
import ui.actions.NamePromptStateGetter
import ui.actions.NameSaver
import ui.actions.SecretIdentityWriter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives onboarding through its steps. The current step is held in the
 * [SavedStateHandle] under "onboarding_act", so the flow picks up at the
 * right step after the process dies.
 *
 * @param loadStep        runs first; its result tells whether onboarding may
 *                        move on.
 * @param checkMechanism  decides whether the Mechanism step follows instead
 *                        of Name.
 */
class OnboardingViewModel(
        internal val loadStep: GraphSuspendLambda,
        internal val finishStep: SecretIdentityWriter,
        internal val checkMechanism: NamePromptStateGetter,
        private val stateCheck: NameSaver,
        internal val savedState: SavedStateHandle
    ) : ViewModel(){
    //Dispatcher for the suspending steps.
    internal val ioDispatcher:CoroutineDispatcher = Dispatchers.IO

    //Outcome of the last step.
    internal val progressFlow = MutableStateFlow<OnboardingUiState>(OnboardingUiState.Loading)
        val progressState = progressFlow.asStateFlow()

    //The step currently on screen.
    internal val stageFlow = MutableStateFlow(savedStep())
    val stageState = stageFlow.asStateFlow()

    /**
     * A missing key or a name that matches no OnboardingStep falls back to Brand instead of
     * throwing.
     */
    private fun savedStep(): OnboardingStep =
        savedState.get<String>("onboarding_act")?.let{name -> runCatching{OnboardingStep.valueOf(name)}.getOrNull()} ?: OnboardingStep.Brand

     /**
      * Runs after the property initializers, so stageFlow already holds the restored step here.
      */
     init {
         //A restored step past Brand starts out ready.
         if(stageFlow.value != OnboardingStep.Brand)
         // Only this line depends on the if; the launch below always runs.
         progressFlow.value = OnboardingUiState.Ready
         // loadStep runs again on every creation, even when a later step was restored.
         viewModelScope.launch {startOnboarding()}
     }
}
