package app

/** The media repository, as the upload jobs name it. */
typealias AppDatabase = app.media.ChannelRepository
