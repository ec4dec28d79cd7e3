package app.chat.dao

import androidx.room.withTransaction
import app.torneno.shared.chat.ChatDatabase

/** Returns a runner that executes each given block inside a transaction on [database]. */
fun transactionRunner(database: ChatDatabase): suspend (suspend () -> Unit) -> Unit =
    { block -> database.withTransaction { block() } }
