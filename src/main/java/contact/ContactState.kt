package contact

/** Where a contact stands; a saved pairing is [PAIRED]. */
enum class ContactState { PAIRED }
