/*
 * Suspends while the view model's pairing object cancels the stored pairing id.
 */
package app.pairing

internal class PairingActionCoroutine internal constructor(
    private val viewModel: InviteViewModel,
    private val pairingId: String,
) {
    internal suspend fun run() {
        viewModel.pairing.cancelPairing(pairingId)
    }
}
