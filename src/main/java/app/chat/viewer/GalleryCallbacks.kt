package app.chat.viewer

import app.chat.ThreadRow
import app.chat.dao.DownloadStateInfo

/** Opens a row's media part (or reacts to a tap on a text row). */
fun interface GalleryCallbacks {
    fun open(item: DownloadStateInfo?, row: ThreadRow)

    operator fun invoke(row: ThreadRow) = open(row.item, row)
}
