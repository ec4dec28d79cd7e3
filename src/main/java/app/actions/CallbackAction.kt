/*
 * Runs one fixed UI action on a bound receiver, chosen by the action code given at construction.
 * Each call to invoke casts the receiver to the type that code expects. It then launches a contact
 * job in the view model's scope, moves onboarding forward, or forwards the call to an update
 * session or a back dispatcher. The receiver and code never change, so an instance always performs
 * the same action.
 */
package app.actions

import androidx.lifecycle.viewModelScope
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingViewModel
import app.onboarding.SubmitOnboardingJob
import app.onboarding.Submitting
import app.pairing.PairingViewModel
import app.update.UpdateSession
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * Bound function reference; [kind] selects which action runs on the bound receiver.
 */
class CallbackAction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int
) : () -> Unit {
    // A bound function reference in the compiled app; its Unit result clashes with FunctionReferenceImpl's
    // Any? one, so the receiver is kept here.
    private val receiver: Any? = boundReceiver

    override fun invoke() {
        // Codes 3 and 6 to 12 reach the empty else branch and do nothing. A receiver of the wrong
        // type for its code fails with ClassCastException.
        when (kind) {
            0 -> {
                val target = receiver as ContactDetailsViewModel
                // Codes 0 to 2 differ only in which job they launch. The jobs run in
                // viewModelScope and end with the view model.
                target.viewModelScope.launch(block = CleanUpContactJob(target, null))
            }

            1 -> {
                val target = receiver as ContactDetailsViewModel
                target.viewModelScope.launch(block = ClearMessagesJob(target, null))
            }

            2 -> {
                val target = receiver as ContactDetailsViewModel
                target.viewModelScope.launch(block = DeleteContactJob(target, null))
            }

            4 -> {
                val target = receiver as OnboardingViewModel
                val submitState = target.submitState
                // Submitting is set before the launch, so a second tap while a submit is pending
                // sees Submitting and launches nothing. Nothing in this method clears it.
                if (submitState.value !is Submitting) {
                    submitState.value = Submitting
                    target.viewModelScope.launch(block = SubmitOnboardingJob(target, null))
                }
            }

            5 -> {
                val target = receiver as OnboardingViewModel
                val step = target.step
                // This branch only moves on from the Name step, so a repeated call after the step
                // has changed does nothing.
                if (step.value == OnboardingStep.Name) {
                    target.saveNameLambda.invoke(null)
                    step.value = OnboardingStep.Mechanism
                    target.savedState["onboarding_act"] = "Mechanism"
                }
            }

            13 -> {
                (receiver as UpdateSession).confirm()
            }

            14 -> {
                (receiver as UpdateSession).dismiss()
            }

            15 -> {
                (receiver as UpdateSession).retry()
            }

            // Codes 16 and 17 perform the same back press.
            16 -> {
                (receiver as androidx.activity.OnBackPressedDispatcher).onBackPressed()
            }

            17 -> {
                (receiver as androidx.activity.OnBackPressedDispatcher).onBackPressed()
            }

            else -> {
            }
        }
    }
}
