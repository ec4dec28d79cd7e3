package app.torneno.account

/** Forgets the contact with [fingerprintHex]. */
internal suspend fun ContactRepository.forgetContact(fingerprintHex: String?) {
    database.write { s -> s.copy(contacts = s.contacts.filterNot { it.fingerprintHex == fingerprintHex }) }
}

/** Keeps the previewed contact [fingerprintHex]: [note] as its name when not blank, verified when met [nearby]. */
internal suspend fun ContactRepository.keepContact(fingerprintHex: String, note: String?, nearby: Boolean) {
    database.write { s ->
        s.copy(contacts = s.contacts.map {
            if (it.fingerprintHex != fingerprintHex) it
            else it.copy(displayName = note?.trim()?.takeIf(String::isNotBlank) ?: it.displayName, verified = it.verified || nearby)
        })
    }
}

/** Keeps one entry for [fingerprintHex], the last one stored; older copies left over are dropped. */
internal suspend fun ContactRepository.cleanUp(fingerprintHex: String?) {
    database.write { s ->
        val kept = s.contacts.lastOrNull { it.fingerprintHex == fingerprintHex }
        if (kept == null) s else s.copy(contacts = s.contacts.filter { it.fingerprintHex != fingerprintHex || it === kept })
    }
}
