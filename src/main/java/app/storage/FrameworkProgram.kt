package app.storage

import android.database.sqlite.SQLiteProgram
import sqlite.contract.SupportProgram

/**
 * Delegates all calls to a [SQLiteProgram].
 */
open class FrameworkProgram(val delegate: SQLiteProgram) : SupportProgram {
    /**
     * Indices are 1-based, as SQLiteProgram expects.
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
     * This method takes (value, index) but forwards in the delegate's (index, value) order.
     */
    final override fun bindDouble(value: Double, index: Int) {
        delegate.bindDouble(index, value)
    }

    final override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    final override fun close() {
        delegate.close()
    }
}
