package app.types

/**
 * A single unsigned 64-bit value stored in a signed [Long]. Ordering and text
 * use the unsigned interpretation of the stored bits.
 */
@JvmInline
value class ULong(val value: Long) : Comparable<ULong> {
    /**
     * Compares the stored bits as unsigned, so a negative Long sorts above every non-negative one.
     */
    override fun compareTo(other: ULong): Int = java.lang.Long.compareUnsigned(value, other.value)

    override fun toString(): String = unsignedToString(value)

    companion object {
        /** Formats [value] as an unsigned decimal number. */
        @JvmStatic
        fun unsignedToString(value: Long): String {
            if (value >= 0L) {
                return value.toString(10)
            }
            // Halve first so the division works on a non-negative number.
            var quotient = (value ushr 1) / 10L shl 1
            var remainder = value - quotient * 10L
            if (remainder >= 10L) {
                remainder -= 10L
                quotient += 1L
            }
            return quotient.toString(10) + remainder.toString(10)
        }
    }
}
