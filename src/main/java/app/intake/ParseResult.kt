package app.intake

/** What [InboundClassifier] makes of one inbound text. */
sealed interface ParseResult {
    /** Whether the text is a wire the app acts on. */
    fun isAccepted(): Boolean
}

/** Blank text, or wire-shaped text that does not decode. */
data object IncompleteMarker : ParseResult {
    override fun isAccepted(): Boolean = false
}

/** Text that is nothing but a link that is not a page link. */
data object LinkOnlyMarker : ParseResult {
    override fun isAccepted(): Boolean = false
}

/** Text that is not for this app. */
data object NotOursMarker : ParseResult {
    override fun isAccepted(): Boolean = false
}
