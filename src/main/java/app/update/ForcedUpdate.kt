/*
 * Update decision carrying the APK that must be installed, with a compact printed form.
 */
package app.update

import app.torneno.shared.config.LatestApk

data class ForcedUpdate(val apk: LatestApk) : UpdateDecision {
    override fun toString(): String = "Forced(apk=$apk)"
}
