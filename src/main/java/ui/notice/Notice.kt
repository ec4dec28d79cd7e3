/*
 * A long Toast message, optionally followed by opening a thread.
 */
package ui.notice

import ui.actions.OpenThread

data class Notice(val messageRes: Int, val then: OpenThread?)
