package app.intake

import app.wire.WireLinks
import pairing.WireKind

/** The inbound shapes that are not a bare wire: page links, and the plain-link check. */
internal object LinkShapes {
    /** Text that is one http(s) link and nothing else. */
    val linkRegex = Regex("""(?i)https?://\S+""")

    /** The newest page link in [text] whose wire is an invite or a response, or null. */
    fun parseSpecial(text: String, kindOf: (String) -> WireKind): ParseResult? =
        WireLinks.findLinks(text).asReversed().firstNotNullOfOrNull { wire ->
            when (kindOf(wire)) {
                WireKind.PAIRING_BUNDLE -> PairingInvite(wire)
                WireKind.PAIRING_HEADER -> PairingResponse(wire)
                else -> null
            }
        }
}
