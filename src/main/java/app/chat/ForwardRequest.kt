package app.chat

/**
 * indices may be null as well as empty, so readers must handle both cases.
 */
data class ForwardRequest(val messageId: String, val indices: List<Int>?)

/** The parts to forward. */
val ForwardRequest.items: List<Int>? get() = indices

/** The menu's form: the chosen parts (a text row has none), then the message. */
fun ForwardRequest(items: List<Int?>, messageId: String) = ForwardRequest(messageId, items.filterNotNull())
