package app.torneno.account

/** How a sealed message last left the app: shared through another app, or copied. */
enum class FileAction { COPY, SHARE }
