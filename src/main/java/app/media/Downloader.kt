package app.media

/** The client that fetches media blobs from the relays. */
typealias Downloader = BlobTransfers
