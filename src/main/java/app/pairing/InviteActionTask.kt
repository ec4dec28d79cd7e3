package app.pairing

class InviteActionTask(
    private val action: String,
    private val viewModel: PairingViewModel,
    private val inviteId: String,
) {
    suspend fun run() {
        val pairing = viewModel.pairing
        // Any other action, including an empty string or a different case, goes to
        // markResponseShared.
        if (action == "invite") {
            pairing.markInviteShared(inviteId)
        } else {
            pairing.markResponseShared(inviteId)
        }
    }
}
