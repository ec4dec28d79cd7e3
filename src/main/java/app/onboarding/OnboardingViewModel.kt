package app.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.ActionDispatcher
import app.actions.CallbackAction
import ui.actions.SecretIdentityLoader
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
        internal val loadStep: SecretIdentityLoader,
        internal val finishStep: SecretIdentityWriter,
        internal val checkMechanism: NamePromptStateGetter<Boolean>,
        private val nameSaver: NameSaver,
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
    // The screen's actions; their bodies are the click and input handlers in app.actions.
    fun onGenerateClicked() =
        CallbackAction(0, this, OnboardingViewModel::class.java, "onGenerateClicked", "onGenerateClicked()V", 0, 4)()

    fun onNameEntered(name: String) {
        ActionDispatcher(1, this, OnboardingViewModel::class.java, "onNameEntered", "onNameEntered(Ljava/lang/String;)V", 0, 3)(name)
    }

    fun onNameSkipped() =
        CallbackAction(0, this, OnboardingViewModel::class.java, "onNameSkipped", "onNameSkipped()V", 0, 5)()

    internal val submitState get() = progressFlow
    internal val step get() = stageFlow
    internal fun saveName(name: String?) = nameSaver(name)
    internal val saveNameLambda get() = nameSaver

     init {
         //A restored step past Brand starts out ready.
         if(stageFlow.value != OnboardingStep.Brand)
         // Only this line depends on the if; the launch below always runs.
         progressFlow.value = OnboardingUiState.Ready
         // loadStep runs again on every creation, even when a later step was restored.
         viewModelScope.launch {startOnboarding()}
     }
}
