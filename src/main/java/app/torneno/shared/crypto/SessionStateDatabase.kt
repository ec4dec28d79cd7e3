package app.torneno.shared.crypto

import androidx.room.RoomDatabase
import session.SessionStateDao

/** The session database: table session_state, one serialized session per peer label. */
abstract class SessionStateDatabase : RoomDatabase() {
    abstract fun sessionStateDao(): SessionStateDao
}
