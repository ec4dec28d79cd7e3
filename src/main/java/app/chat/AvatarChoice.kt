package app.chat

/** The colour picked in the avatar editor: an ARGB from the palette, or null for the automatic one. */
data class AvatarChoice(val color: Int?)
