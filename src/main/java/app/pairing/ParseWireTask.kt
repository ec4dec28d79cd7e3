/*
 * Parses inbound wire text together with the name from ownNameSupplier and returns the untyped
 * result.
 */
package app.pairing

class ParseWireTask(
    private val viewModel: PairingViewModel,
    private val wireText: String,
) {
    suspend fun run(): Any {
        val pairing = viewModel.pairing
        val entered = viewModel.ownNameSupplier()
        return pairing.parseInboundWire(wireText, entered)
    }
}
