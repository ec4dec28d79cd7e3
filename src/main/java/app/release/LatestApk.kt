package app.release

import app.torneno.shared.config.LatestApk
import app.update.ForcedUpdate
import app.update.OptionalUpdate
import app.update.UpdateDecision

/** The APK that [decision] offers, or null when it offers none. */
fun latestApk(decision: UpdateDecision): LatestApk? = when (decision) {
    is ForcedUpdate -> decision.apk
    is OptionalUpdate -> decision.apk
    else -> null
}
