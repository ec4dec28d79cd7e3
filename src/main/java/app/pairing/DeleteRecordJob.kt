/*
 * Cancels the pending pairing for the given record id through the model's pairing.
 */
package app.pairing

private class DeleteRecordJob(
    private val model: InviteViewModel,
    private val recordId: String,
) {
    suspend fun run() {
        model.pairing.cancelPendingPairing(recordId)
    }
}
