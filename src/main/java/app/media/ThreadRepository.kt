package app.media

/** The repository that queues the pending uploads of a conversation. */
typealias ThreadRepository = ChannelRepository
