/*
 * Update state keeping the decision beside the reason its download failed.
 */
package app.update

data class UpdateFailed(val decision: UpdateDecision, val reason: FailureReason) : UpdateState {
    override fun toString(): String = "Failed(decision=$decision, reason=$reason)"
}
