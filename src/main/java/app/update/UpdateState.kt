package app.update

/** What the update flow shows: Idle, UpdatePrompt, Downloading, ReadyToInstall, UpdateFailed. */
sealed interface UpdateState

/** Idle: nothing to offer. */
object Idle : UpdateState

/** A download in progress: [downloaded] of [total] bytes. */
data class Downloading(val decision: UpdateDecision, val downloaded: Long, val total: Long) : UpdateState

/** The verdict of UpdateManager.decide: UpToDate, OptionalUpdate or ForcedUpdate. */
interface UpdateDecision

object UpToDate : UpdateDecision

/** Result of a manual check. */
enum class CheckResult { FAILED, UP_TO_DATE, UPDATE_AVAILABLE }

/** An optional version hidden by snooze, and when. */
data class SnoozeRecord(val versionCode: Int, val snoozedAt: Long)
