/*
 * Update state asking the user to act on the given decision.
 */
package app.update

data class UpdatePrompt(val decision: UpdateDecision) : UpdateState {
    override fun toString(): String = "Prompt(decision=$decision)"
}
