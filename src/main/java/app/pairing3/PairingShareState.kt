package app.pairing3

import kotlinx.coroutines.flow.MutableSharedFlow

/** Ids of invites and replies whose share sheet finished, as they come. */
object PairingShareState {
    val sharedCodes = MutableSharedFlow<String>(extraBufferCapacity = 16)
}
