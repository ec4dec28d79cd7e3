package toast

/** A message for the user: plain text, a string resource with its format arguments, or a count. */
sealed interface ToastEvent

data class ToastTextEvent(val text: String) : ToastEvent

data class ToastMessage(val id: Int, val args: List<Any> = emptyList()) : ToastEvent {
    constructor(id: Int, vararg args: Any) : this(id, args.toList())
}

/** Shown with the feed_pull_summary plural. */
data class ToastQuantityEvent(val count: Int) : ToastEvent
