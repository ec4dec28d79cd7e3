package app.intake

import app.chat.dao.MessageTextParser
import pairing.PairingWire
import pairing.WireKind
import uniffi.torneno.decodeWire

// Classifies a raw inbound string. Wire-shaped chunks go through the FFI
// decoder and the wire-kind check; everything else is left to the non-wire
// shape checks in `LinkShapes`.
internal object InboundClassifier : (String) -> ParseResult {
    // Try the wire-shaped chunks, last one first, and deliver the first chunk
    // that decodes and has a message or pairing kind. Otherwise delegate to
    // `parseSpecial` exactly once. The FFI `decodeWire` owns the wire-shape
    // validity check; `parseSpecial` owns the non-wire shapes.
    override fun invoke(text: String): ParseResult {
        val kindOf: (String) -> WireKind = PairingWire::wireKind
        // Set once any chunk decodes but turns out to be of kind Other.
        var sawNotOurs = false
        // Blank input counts as incomplete and never reaches chunk extraction or parseSpecial.
        if (text.isBlank()) return IncompleteMarker
        val chunks = MessageTextParser.extractLockedMessages(text)
        return when {
            chunks.isEmpty() ->
                // No wire-shaped chunk. Ask parseSpecial whether this is a known
                // non-wire shape before falling back.
                LinkShapes.parseSpecial(text, kindOf) ?: run {
                    // Strip surrounding whitespace, quotes and brackets before the link check.
                    val cleaned = text.trim { it.isWhitespace() || it in "\"'”’」』》)\uFF09“‘「『《(（" }
                    // Only text that is nothing but a link after trimming counts as LinkOnly;
                    // anything else is NotOurs.
                    if (LinkShapes.linkRegex.matches(cleaned)) LinkOnlyMarker else NotOursMarker
                }
            else -> {
                // The latest chunk wins. A return inside this inline forEach exits invoke itself,
                // while return@forEach only moves on to the next chunk.
                chunks.asReversed().forEach { message ->
                    // Full decode, not just the kind: a chunk whose body does
                    // not decode must NOT be routed as a real message. Skip the
                    // chunk and try the next.
                    val decoded = runCatching { decodeWire(message) }
                    if (decoded.isSuccess) {
                        return when (kindOf(message)) {
                            WireKind.SESSION -> Message(message)
                            WireKind.PAIRING_BUNDLE -> PairingInvite(message)
                            WireKind.PAIRING_HEADER -> PairingResponse(message)
                            // A decodable chunk of another kind is skipped but remembered, so the
                            // final fallback reports NotOurs instead of Incomplete.
                            WireKind.UNKNOWN -> {
                                sawNotOurs = true
                                return@forEach
                            }
                        }
                    }
                    // decodeWire failed for this chunk; falls through to the
                    // previous chunk.
                }
                // Every wire-shaped chunk failed to decode (or none were a
                // recognized kind); try the non-wire shapes before giving up.
                LinkShapes.parseSpecial(text, kindOf)
                    ?: (if (sawNotOurs) NotOursMarker else IncompleteMarker)
            }
        }
    }
}
