/*
 * Runs one of three suspendable list transforms chosen by mode, each combining items with
 * responses and reading state from the view model held in source. Mode 0 orders contacts and drops
 * those whose fingerprints the pending responses exclude. Mode 1 looks up the shared response
 * payload for the contact on the details screen. Any other mode expands chat messages into thread
 * rows, one per download for gallery-style kinds. The lists arrive untyped and are cast per mode,
 * and because generic casts are unchecked, a mismatch surfaces only when an element is read.
 */
package app.actions

import androidx.lifecycle.ViewModel
import app.torneno.shared.model.Contact
import app.torneno.shared.pairing.inband.PairingResponseRecord
import app.chat.ConversationViewModel
import chat.GalleryItemRules
import app.chat.ThreadRow
import app.chat.dao.ChatMessage
import app.chat.dao.DownloadStateInfo
import emojiseal.PartFileCheck
import filters.excludedFingerprints
import sharing.PendingSharing

/** Suspend transforms over two combined lists, selected by [mode]. */
class PairingCoroutines(
    private val mode: Int,
    private val items: List<*>,
    private val responses: List<*>,
    private val source: ViewModel,
) {
    suspend fun run(): Any? = when (mode) {
        0 -> {
            val list = items as List<Contact>
            val pending = responses as List<PairingResponseRecord>
            val ordered = list.sortedWith((source as ContactViewModel).contactOrder)
            // Every contact fingerprint goes to excludedFingerprints, and the filter below removes
            // matches while keeping the sorted order.
            val byFp = ordered.map { it.fingerprintHex }.toSet()
            val excluded = pending.excludedFingerprints(byFp)
            ordered.filter { it.fingerprintHex !in excluded }
        }
        1 -> {
            val viewModel = source as ContactDetailsViewModel
            // Returns null when the viewed fingerprint is not among the contacts, even if a
            // matching response exists.
            if (items.none { (it as Contact).fingerprintHex == viewModel.fingerprint }) {
                null
            } else {
                (responses as List<PairingResponseRecord>)
                    .firstOrNull {
                        // Only a response that has been shared yields its wire payload, and if
                        // none was shared the result is null.
                        it.fingerprintHex == viewModel.fingerprint &&
                            it.lastSharedAtMillis != null
                    }
                    ?.responseWire
            }
        }
        else -> {
            val messages = items as List<ChatMessage>
            val downloads = responses as List<DownloadStateInfo>
            val engine = source as ConversationViewModel
            // Grouping once turns each message's lookup into a map read instead of a scan of all
            // downloads.
            val downloadsByMessage = downloads.groupBy { it.messageId }
            messages.flatMap { message ->
                if (message.kind in GalleryItemRules.expandedKinds) {
                    // Sorting by index makes the last element the highest index. A message with no
                    // download rows yields no thread rows at all.
                    val rawItems = downloadsByMessage[message.id].orEmpty()
                        .sortedBy { it.index }
                    val hasMeta = message.shareText?.isNotEmpty() == true
                    // Only outgoing messages with items get meta, shown on the last item.
                    val metaVisibility = if (message.direction == "out" && rawItems.isNotEmpty()) {
                        PendingSharing.buildMeta(
                            rawItems,
                            hasMeta,
                            PartFileCheck(
                                23,
                                engine.sender::ccaExists,
                                message,
                            ),
                        )
                    } else {
                        null
                    }
                    // Row keys combine message id and item index, so message "m7" with item index
                    // 2 gets "m7:2".
                    rawItems.mapIndexed { itemIndex, row ->
                        ThreadRow(
                            "${message.id}:${row.index}",
                            message,
                            row,
                            if (itemIndex == rawItems.lastIndex) metaVisibility else null,
                        )
                    }
                } else {
                    // Other kinds give exactly one row keyed by the bare message id, with no
                    // download and no meta.
                    listOf(
                        ThreadRow(
                            message.id,
                            message,
                            null,
                            null,
                        ),
                    )
                }
            }
        }
    }
}
