/*
 * Calls findOpenPairing for the invite; run itself returns nothing.
 */
package app.pairing

class ResetPairingTask(
    private val viewModel: PairingViewModel,
    private val inviteId: String,
) {
    suspend fun run() {
        viewModel.pairing.findOpenPairing(inviteId)
    }
}
