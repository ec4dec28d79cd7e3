package app.torneno.shared.config

import kotlinx.serialization.Serializable

/** The signed remote config's payload (schema 1); ConfigParser checks its rules. */
@Serializable
data class AppConfig(
    val schema: Int,
    val seq: Long,
    val sources: List<String>,
    val relays: List<String>,
    val shareSite: String,
    val android: AndroidRelease? = null,
)

/** The Android release line: builds below [minVersionCode] must update to [latest]. */
@Serializable
data class AndroidRelease(
    val minVersionCode: Int,
    val latest: LatestApk,
)

/** The newest APK: where to fetch it and how to check it; [notes] by language ("en", "zh"). */
@Serializable
data class LatestApk(
    val versionCode: Int,
    val versionName: String,
    val sha256: String,
    val size: Long,
    val mirrors: List<String>,
    val notes: Map<String, String> = emptyMap(),
)
