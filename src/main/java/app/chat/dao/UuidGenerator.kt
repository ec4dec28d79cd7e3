/*
 * Supplies a new random version 4 UUID string on each call.
 */
package app.chat.dao

import java.util.UUID

val randomUuid: () -> String = { UUID.randomUUID().toString() }
