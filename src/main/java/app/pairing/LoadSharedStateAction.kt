/*
 * Creates a pending pairing from the name given by the owner's own-name supplier and returns it
 * untyped.
 */
package app.pairing

internal class LoadSharedStateAction(
    private val owner: InviteViewModel,
) {
    suspend fun run(): Any? {
        val text = owner.ownNameSupplier()
        return owner.pairing.createPendingPairing(text)
    }
}
