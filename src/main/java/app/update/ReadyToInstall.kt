/*
 * Update state pairing the decision with its fully downloaded APK file.
 */
package app.update

import java.io.File

data class ReadyToInstall(val decision: UpdateDecision, val file: File) : UpdateState
