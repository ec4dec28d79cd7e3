package app.actions

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * Launch blocks of the contact screen's actions (CallbackAction kinds 0 to 2). The second
 * constructor argument is the completion slot of the compiled coroutine lambda; it is always null.
 */

/** Clears what is left over for this contact's fingerprint. */
class CleanUpContactJob(private val owner: ContactDetailsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CleanUpContactCoroutine(owner).run()
}

/** Looks up the contact's username and clears its messages' media. */
class ClearMessagesJob(private val owner: ContactDetailsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ClearMessagesCoroutine(owner).run()
}

/** Deletes the contact once the user confirmed it. */
class DeleteContactJob(private val owner: ContactDetailsViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = DeleteContactCoroutine(owner).run()
}
