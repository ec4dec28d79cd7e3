package pairing

/**
 * Uniform view of a pending row as it is listed to the user.
 */
data class PendingItem(
    val id: String,
    val kind: PendingKind,
    /** Optional note, or null. */
    val note: String?,
    val createdAtMillis: Long,
    val isStale: Boolean,
    /** Whether the row can be sent again. */
    val canResend: Boolean,
)
