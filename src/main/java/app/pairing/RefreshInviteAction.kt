/*
 * Forwards inviteId to the view model's intake and returns whatever process yields.
 */
package app.pairing

internal class RefreshInviteAction(
    private val viewModel: InviteViewModel,
    private val inviteId: String,
) {
    suspend operator fun invoke() = viewModel.intake.process(inviteId)
}
