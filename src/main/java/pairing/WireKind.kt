package pairing

/** What a decoded wire holds, read from its two-byte head (see [PairingWire.wireKind]). */
enum class WireKind { SESSION, PAIRING_BUNDLE, PAIRING_HEADER, UNKNOWN }
