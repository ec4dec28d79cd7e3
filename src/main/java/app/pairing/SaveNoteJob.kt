/*
 * Writes the display note for the given record id through the model's pairing updateNote.
 */
package app.pairing

internal class SaveNoteJob(
    private val model: InviteViewModel,
    private val recordId: String,
    private val displayNote: String,
) {
    suspend fun run() {
        model.pairing.updateNote(recordId, displayNote)
    }
}
