package app.actions

import androidx.lifecycle.viewModelScope
import app.main.MainController
import app.onboarding.OnboardingStep
import app.onboarding.OnboardingViewModel
import app.onboarding.SubmitOnboardingJob
import app.onboarding.Submitting
import app.pairing.CodeStep
import app.pairing.ConfirmStep
import app.pairing.PairingViewModel
import app.pairing.ResultStep
import app.pairing.ScanJob
import app.pairing.ScanStep
import app.pairing.SubmitCodeJob
import app.update.UserSession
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
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Unit {
    /**
     * Every branch casts receiver to the type that kind expects. A mismatched receiver throws
     * ClassCastException.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val target = receiver as ContactViewModel
                target.viewModelScope.launch(block = ContactRefreshJob(target, null))
            }

            1 -> {
                val target = receiver as ContactViewModel
                target.viewModelScope.launch(block = ContactLookupJob(target, null))
            }

            2 -> {
                val target = receiver as ContactViewModel
                target.viewModelScope.launch(block = ContactConfirmJob(target, null))
            }

            3 -> {
                (receiver as MainController).close()
            }

            4 -> {
                val target = receiver as OnboardingViewModel
                val submitState = target.submitState
                // Setting Submitting before the launch means repeated clicks cannot start a second
                // submit job.
                if (submitState.value !is Submitting) {
                    submitState.value = Submitting
                    target.viewModelScope.launch(block = SubmitOnboardingJob(target, null))
                }
            }

            5 -> {
                val target = receiver as OnboardingViewModel
                val step = target.step
                // The click only acts from the Name step and does nothing anywhere else. The new
                // step is also stored under "onboarding_act".
                if (step.value == OnboardingStep.Name) {
                    target.setError.invoke(null)
                    step.value = OnboardingStep.Mechanism
                    target.progressStore.put("onboarding_act", "Mechanism")
                }
            }

            6 -> {
                val target = receiver as PairingViewModel
                // Moving to the result step needs all three: the code step is showing, a code
                // exists, and confirming is allowed.
                if (target.uiState.value.step is CodeStep && target.pairingCode.value != null
                    && target.canConfirm.value
                ) {
                    target.moveTo(0, ResultStep(target.pairingMode, false), PairingViewModel.INITIAL_TRANSITION)
                }
            }

            7 -> {
                (receiver as PairingViewModel).cancel(null)
            }

            8 -> {
                val target = receiver as PairingViewModel
                val scanStep = target.uiState.value.step as? ScanStep
                // the scan job is started only once per view model
                if (scanStep != null && !target.scanStarted) {
                    // The flag is set before the launch, so a second call never starts another
                    // scan.
                    target.scanStarted = true
                    target.viewModelScope.launch(block = ScanJob(target, scanStep, null))
                }
            }

            9 -> {
                val target = receiver as PairingViewModel
                val uiState = target.uiState
                val step = uiState.value.step
                if (step is CodeStep) {
                    // a pending, not yet handled error is cleared by showing a fresh code step
                    val messageId = step.error?.takeUnless { it.handled }?.messageId
                    // An error that is missing or already handled leaves the step unchanged.
                    if (messageId != null) {
                        val freshStep = target.codeStep(null)
                        target.moveTo(uiState.value.index, freshStep, uiState.value.transition)
                    }
                } else if (step is ConfirmStep) {
                    // From the confirm step, this action steps back instead.
                    target.goBack()
                }
            }

            10 -> {
                (receiver as PairingViewModel).finish(true, false)
            }

            11 -> {
                val target = receiver as PairingViewModel
                val resultStep = target.uiState.value.step as? ResultStep
                if (resultStep != null) {
                    // A completed result only marks the pairing confirmed. Otherwise the code is
                    // submitted again.
                    if (resultStep.completed) {
                        target.confirmed = true
                        target.retrying = false
                    } else {
                        // pendingResult is cleared even when there is no code, and in that case no
                        // job is launched.
                        target.pendingResult = null
                        val code = target.pairingCode.value
                        if (code != null) {
                            // This runs in target.scope, not in viewModelScope.
                            target.scope.launch(block = SubmitCodeJob(target, null, code))
                        }
                    }
                }
            }

            12 -> {
                (receiver as PairingViewModel).finish(true, true)
            }

            13 -> {
                (receiver as UserSession).confirm()
            }

            14 -> {
                (receiver as UserSession).dismiss()
            }

            15 -> {
                (receiver as UserSession).retry()
            }

            16 -> {
                (receiver as androidx.activity.B_2).d()
            }

            // Kinds 16 and 17 run the same call.
            17 -> {
                (receiver as androidx.activity.B_2).d()
            }

            else -> {
                (receiver as MainController).close()
            }
        }
    }
}
