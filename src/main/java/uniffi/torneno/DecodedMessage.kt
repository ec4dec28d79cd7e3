/*
 * A frame decodes to exactly one case: Text holding a string, or Media holding a list of MediaRef.
 */
package uniffi.torneno

/**
 * A decoded message frame.
 */
sealed class DecodedMessage {
    data class Text(
        val `value`: kotlin.String
    ) : DecodedMessage() {
        companion object
    }

    data class Media(
        val `refs`: List<MediaRef>
    ) : DecodedMessage() {
        companion object
    }

    companion object
}
