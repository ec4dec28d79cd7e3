package app.pairing

class ForgetPeerCoroutine(
    private val owner: InviteViewModel,
    private val fingerprintHex: String,
) {
    /**
     * Nothing is caught here, so response store failures reach the caller.
     */
    suspend fun run() = owner.pairing.responseStore.forget(fingerprintHex)
}
