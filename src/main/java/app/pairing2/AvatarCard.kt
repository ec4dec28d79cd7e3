package app.pairing2

/** What a contact's avatar shows: the first letter of the name on a hue taken from the fingerprint. */
data class AvatarCard(val initial: String, val hue: Float)

object AvatarCards {
    fun create(name: String, fingerprintHex: String): AvatarCard =
        AvatarCard(name.take(1).uppercase(), (fingerprintHex.hashCode() and 0x7fffffff) % 360f)
}
