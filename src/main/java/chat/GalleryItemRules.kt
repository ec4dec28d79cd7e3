package chat

/** Which messages the thread shows as one row per media part. */
object GalleryItemRules {
    /** The media message kinds; their parts become the rows. */
    val expandedKinds: Set<String> = setOf("image", "video", "voice")
}
