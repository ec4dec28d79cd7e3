package app.pairing

import app.torneno.shared.pairing.inband.PairingResponseRecord

internal class ContactLookupJob(
    private val model: InviteViewModel,
    private val request: Mode.ContactMatch,
) {
    /**
     * A null result from the response store leads ContactMatchJob to report not-found.
     */
    suspend fun run(): PairingResponseRecord? =
        model.pairing.responseStore.fetch(request.fingerprint)
}
