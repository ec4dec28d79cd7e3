/*
 * Pairs a tag with a message that may be null.
 */
package app.pairing2

class TaggedText(
    val tag: String,
    val message: String?,
)
