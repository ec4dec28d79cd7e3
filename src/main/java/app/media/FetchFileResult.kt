/*
 * Returns a part status for a key: an unknown key gives InProgress, and otherwise StatusLookup
 * runs inside cache.runFetch and sets a flag that picks the follow-up call.
 */
package app.media

import kotlin.jvm.internal.Ref.BooleanRef

class FetchFileResult(
    private val cache: OutgoingMedia,
    private val key: String,
) {
    public final suspend operator fun invoke(): Describable {
        if (!this.cache.isKnown(this.key)) {
            return InProgress(this.key)
        }
        val existsRef = BooleanRef()
        val statusLookup = StatusLookup(this.cache, this.key, existsRef)
        val result = cache.runFetch(key, { statusLookup.invoke() })
        // With the flag set, a Rescheduled result calls refresh and any other result calls
        // onMissing; with the flag clear, neither is called.
        if (existsRef.element) {
            if (result is Rescheduled) {
                cache.refresh.invoke(key)
                return result
            }
            cache.onMissing.invoke(key)
        }
        return result
    }
}
