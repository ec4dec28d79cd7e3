/*
 * Companion helpers for pairing screens turn navigation routes into role items, show a contact
 * picker for forwarding, map shared content read-only into memory, and export a pairing card
 * bitmap as a shareable URI. They keep no state of their own; only the bitmap export writes to
 * disk, clearing its cache folder each time.
 */
package app.pairing2

import ui.main.EffectLambda
import ui.actions.AddContactRoute
import ui.actions.NavRoute
import ui.actions.NoneRoute
import ui.actions.OpenThread
import ui.actions.OpenPairing
import ui.actions.ToThread
import ui.actions.ToWizard

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.UUID

abstract class PairingSupport {

    companion object {

        @JvmStatic
        @Composable
        fun showForwardPicker(
            contacts: List<String>,
            onPick: EffectLambda,
            onDismiss: () -> Unit,
        ) {
            // Both the Cancel button and dismissing from outside call onDismiss, so the only other
            // action is picking a row.
            return AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
                title = { Text("Forward to") },
                text = {
                    LazyColumn {
                        // Each row passes its username to onPick; the dialog does not close
                        // itself, so the caller decides whether to dismiss.
                        items(contacts) { username ->
                            ListItem(
                                headlineContent = { Text(username) },
                                modifier = Modifier.clickable { onPick(username) },
                            )
                        }
                    }
                },
            )
        }

        /**
         * A pairing link opens the wizard as "redeemer" carrying its token, adding a contact
         * starts it as "initiator" with no token, and any other route yields an empty list.
         */
        @JvmStatic
        fun toRoleItems(nav: NavRoute): List<Any> = when (nav) {
            is OpenThread -> listOf(ToThread(nav.threadId))
            is OpenPairing -> listOf(ToWizard("redeemer", nav.token))
            is AddContactRoute -> listOf(ToWizard("initiator", null))
            else -> emptyList()
        }

        /** Maps the content behind [uri] read-only into memory; null if it cannot be opened or read. */
        @JvmStatic
        fun openMappedFile(context: Context, uri: Uri): MappedByteBuffer? {
            return try {
                context.contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
                    if (descriptor == null) {
                        // A null descriptor from the resolver also counts as unreadable.
                        return null
                    }
                    FileInputStream(descriptor.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        val size = channel.size()
                        // The mapping covers the whole file from offset zero and stays valid after
                        // use closes the stream and channel; an empty file gives an empty buffer.
                        channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                    }
                }
            } catch (e: IOException) {
                // Only IOException becomes null; other exceptions propagate.
                null
            }
        }

        @JvmStatic
        fun ForwardDraft.toSummary(): MessageSummary {
            return MessageSummary(
                recipient,
                draft,
            )
        }

        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmapForShare(context: Context, bitmap: Bitmap): Uri {
            val shareDir = File(context.cacheDir, "share/pairing")
            // Deleting the folder first leaves only the newest card in it, so earlier exports do
            // not pile up in cache.
            shareDir.deleteRecursively()
            check(shareDir.mkdirs()) { "cannot create share dir" }
            val file = File(shareDir, "pairing-card-${UUID.randomUUID()}.png")
            BufferedOutputStream(FileOutputStream(file), 8192).use { stream ->
                check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream))
            }
            // The authority must match a FileProvider configured for the app, or getUriForFile
            // throws.
            return FileProvider.getUriForFile(
                context,
                context.packageName + ".media",
                file,
            )
        }
    }
}
