package app.pairing

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * While [InviteViewModel.awaitingReturn] is set, notes a stop and, on the
 * next resume, clears both flags and refreshes if the screen was stopped.
 */
internal fun InviteViewModel.returnObserver(): LifecycleEventObserver =
    LifecycleEventObserver { _, event ->
        when (event) {
            // Stops while awaitingReturn is unset are not recorded.
            Lifecycle.Event.ON_STOP -> if (awaitingReturn) leftWhileAwaiting = true
            Lifecycle.Event.ON_RESUME -> if (awaitingReturn) {
                // Captured before the flags are cleared below.
                val wasStopped = leftWhileAwaiting
                awaitingReturn = false
                leftWhileAwaiting = false
                // A resume with no stop in between clears the flags without refreshing.
                if (wasStopped) refresh(true, false)
            }
            else -> Unit
        }
    }

/** Counts ON_START events into [resumes]. */
internal fun resumeCounter(resumes: MutableIntState): LifecycleEventObserver =
    LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) resumes.intValue += 1
    }
