package app.pairing2

/** A message to forward: who gets it and its text. */
data class ForwardDraft(val recipient: String, val draft: String)

/** What a forward shows before it is sent. */
data class MessageSummary(val recipient: String, val draft: String)
