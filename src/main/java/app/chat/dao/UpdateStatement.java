/*
 * Supplies the SQL for a Room shared statement from a fixed kind. One class serves statements on
 * chat_message (0 to 6), media_item (7 to 18), session_state (19 and 20), and the SystemIdInfo,
 * WorkProgress and workspec tables (21 and up). Room calls createQuery() when it compiles the
 * statement, and because kind is final, an instance always compiles the same text.
 */
package app.chat.dao;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class UpdateStatement extends SharedSQLiteStatement {
    /**
     * Any value outside 0 to 28 selects the workspec update in the default branch.
     */
    public final int kind;

    public UpdateStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM chat_message";
            case 1:
                return "DELETE FROM chat_message WHERE peer_username = ?";
            case 2:
                return "UPDATE chat_message SET status = ? WHERE id = ?";
            case 3:
                // Skips rows already 'copied' or 'sent', so a message that reached 'sent' is never
                // moved back to 'copied'. Binds id first, then peer_username.
                return "UPDATE chat_message SET status = 'copied' WHERE id = ? AND direction = 'out' AND peer_username = ? AND status != 'copied' AND status != 'sent'";
            case 4:
                return "UPDATE chat_message SET status = 'sent' WHERE id = ? AND direction = 'out' AND peer_username = ? AND status != 'sent'";
            case 5:
                return "DELETE FROM chat_message WHERE id = ?";
            case 6:
                return "UPDATE chat_message SET share_text = ? WHERE id = ?";
            case 7:
                return "UPDATE media_item SET state = 'uploading', upload_failure = NULL, upload_since = ? WHERE message_id = ? AND idx = ?";
            case 8:
                return "DELETE FROM media_item WHERE message_id = ?";
            case 9:
                return "DELETE FROM media_item WHERE message_id IN (SELECT id FROM chat_message WHERE peer_username = ?)";
            case 10:
                return "DELETE FROM media_item";
            case 11:
                return "UPDATE media_item SET state = ? WHERE message_id = ? AND idx = ?";
            case 12:
                // Only an 'awaiting' part changes, so a repeat call, or a part in any other state,
                // updates zero rows.
                return "UPDATE media_item SET state = 'downloading' WHERE message_id = ? AND idx = ? AND state = 'awaiting'";
            case 13:
                // Unlike most media_item updates, this covers every part of the message except
                // 'sealed' ones, and only message_id is bound.
                return "UPDATE media_item SET state = 'failed' WHERE message_id = ? AND state != 'sealed'";
            case 14:
                return "UPDATE media_item SET state = ?, local_path = ? WHERE message_id = ? AND idx = ?";
            case 15:
                // Six placeholders, in order: blob_secret, blob_id, byte_len, state, message_id,
                // idx.
                return "UPDATE media_item SET blob_secret = ?, blob_id = ?, byte_len = ?, state = ? WHERE message_id = ? AND idx = ?";
            case 16:
                return "UPDATE media_item SET played = 1 WHERE message_id = ? AND idx = ?";
            case 17:
                return "UPDATE media_item SET state = 'failed', upload_failure = ? WHERE message_id = ? AND idx = ?";
            case 18:
                return "UPDATE media_item SET upload_since = ?, upload_failure = NULL WHERE message_id = ? AND state != 'sealed'";
            case 19:
                return "DELETE FROM session_state WHERE peer_label = ?";
            case 20:
                return "DELETE FROM session_state";
            case 21:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 22:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 23:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 24:
                return "DELETE FROM WorkProgress";
            case 25:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 26:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 27:
                // Writes the largest signed 64-bit integer, and only when both id and generation
                // match.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 28:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            default:
                // Updates every workspec row whose state is not 2, 3 or 5, with no arguments to
                // bind.
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
        }
    }
}
