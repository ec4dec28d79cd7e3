/*
 * Bridges a Media3 Transformer export to a suspending caller: the transformer reports the end
 * through one of two callbacks, and each resumes the continuation with success or with a
 * VideoExportException wrapping the codec error.
 */
package app.media

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes [cont] when the export to [file] ends; a failed export removes the partial file. */
internal class ExportListener(
    private val cont: CancellableContinuation<Unit>,
    private val file: File,
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // The isActive check, here and in onError, skips a continuation that was already cancelled
        // or resumed.
        if (cont.isActive) cont.resume(Unit)
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        file.delete()
        if (cont.isActive) cont.resumeWithException(VideoExportException(exportException))
    }
}
