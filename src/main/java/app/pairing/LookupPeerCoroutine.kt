package app.pairing

class LookupPeerCoroutine(
    private val owner: InviteViewModel,
    private val deviceId: String,
) {
    /**
     * No dispatcher switch here; the caller chooses the context.
     */
    suspend fun run() = owner.pairing.findPendingByPairingId(deviceId)
}
