package app.media

/** Reads the duration and display size of a transcoded file: see [ReadMetaCoroutine]. */
typealias ReadFileMetaCoroutine = ReadMetaCoroutine
