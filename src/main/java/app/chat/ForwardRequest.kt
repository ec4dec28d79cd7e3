package app.chat

/**
 * indices may be null as well as empty, so readers must handle both cases.
 */
data class ForwardRequest(val messageId: String, val indices: List<Int>?)
