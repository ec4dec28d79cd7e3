/*
 * Update decision carrying an APK the user may install or snooze.
 */
package app.update

import app.torneno.shared.config.LatestApk

data class OptionalUpdate(val apk: LatestApk) : UpdateDecision {
    override fun toString(): String = "Optional(apk=$apk)"
}
