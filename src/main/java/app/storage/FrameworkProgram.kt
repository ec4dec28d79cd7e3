/*
 * Adapts an Android SQLiteProgram to the SupportSQLiteProgram interface by passing every bind,
 * clear and close call to the wrapped program with the same arguments; the methods are final, so
 * subclasses cannot change the forwarding.
 */
package app.storage

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Delegates all calls to a [SQLiteProgram].
 */
open class FrameworkProgram(val delegate: SQLiteProgram) : SupportSQLiteProgram {
    /**
     * Bind indices are passed as given; SQLiteProgram counts them from 1.
     */
    final override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    final override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    final override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    /**
     * Forwards in the same (index, value) order as the delegate.
     */
    final override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    final override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    final override fun clearBindings() {
        delegate.clearBindings()
    }

    final override fun close() {
        delegate.close()
    }
}
