package pairing

/** Format byte to 2-digit lowercase hex string. */
internal val HEX_BYTE_FORMATTER: (Byte) -> String = { b ->
    "%02x".format(b)
}
