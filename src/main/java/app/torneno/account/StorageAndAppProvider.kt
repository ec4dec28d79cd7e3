/*
 * Maps kind to a value built from the context: a store file, upload wiring or a toast.
 */
package app.torneno.account

import android.content.Context
import android.widget.Toast
import androidx.datastore.dataStoreFile
import app.torneno.account.AppContainer
import upload.UploadDeps

/** Providers bound to a context, selected by [kind]: store files, derived settings, upload wiring or a toast. */
internal class StorageAndAppProvider(private val kind: Int, private val appContext: Context) :
    () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0 to 3 name separate CBOR datastore files.
            0 -> appContext.dataStoreFile("torneno_contacts.cbor")
            1 -> appContext.dataStoreFile("torneno_pending_pairing.cbor")
            2 -> appContext.dataStoreFile("torneno_pairing_responses.cbor")
            3 -> appContext.dataStoreFile("torneno_pending_pairings.cbor")
            // Kind 5 wraps the container's uploads, while other kinds, 4 included, show a short
            // toast and return Unit.
            5 -> UploadDeps(AppContainer.from(appContext.applicationContext).uploads)

            else -> Toast.makeText(appContext, 2131493153, Toast.LENGTH_SHORT).show()
        }
}
