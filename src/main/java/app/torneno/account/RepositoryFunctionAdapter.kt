/*
 * Routes one two-argument function type to several receiver operations, chosen by kind. Kinds 0 to
 * 3 start a suspend call by hand, taking a string and the caller's continuation, so they return
 * either the value or the suspension marker. Other kinds synchronously report whether an outgoing
 * media file exists.
 */
package app.torneno.account

import app.chat.dao.ContactLookup
import app.media.OutgoingMedia
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import pairing.PairingCoordinator
import upload.UploadRepository
import upload.UploadScheduler

/**
 * Function references over several receivers, selected by [kind]. The suspending ones take their
 * continuation as the second argument and may return the suspension marker.
 */
internal class RepositoryFunctionAdapter(private val kind: Int, private val receiver: Any) :
    (Any?, Any?) -> Any? {
    /** The bound function reference form: [name] on [receiver], as [kind] selects it. */
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        this(kind, receiver)

    /**
     * Each kind casts its receiver and arguments unchecked, so a mismatch throws
     * ClassCastException at call time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind) {
            // The block starts on the calling thread with no dispatcher, and if it suspends, the
            // result arrives later through the passed continuation.
            0 ->
                suspend {
                    UploadScheduler.cancelUniqueUpload(
                        (receiver as UploadRepository).app,
                        p1 as String
                    )
                }.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)

            1 ->
                suspend {
                    (receiver as ContactLookup).findByShareText(
                        p1 as String
                    )
                }.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)

            2 ->
                suspend {
                    UploadScheduler.enqueueUpload(
                        (receiver as UploadRepository).app,
                        p1 as String
                    )
                }.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)

            3 ->
                suspend {
                    (receiver as PairingCoordinator).clearPairingResponse(
                        p1 as String
                    )
                }.startCoroutineUninterceptedOrReturn(p2 as Continuation<Any?>)

            // Here the second argument is numeric and is converted to Int before the string, so
            // ("a", 3L) looks up fileFor(3, "a").
            4 -> (receiver as OutgoingMedia).files.fileFor((p2 as Number).toInt(), p1 as String).exists()
            else -> (receiver as OutgoingMedia).files.fileFor((p2 as Number).toInt(), p1 as String).exists()
        }
}
