/*
 * The four possible outcomes of a config refresh, plus a shorter alias.
 */
package app.config

/** Outcome of ConfigRepository.refreshLocked. */
enum class ConfigRefreshResult { UPDATED, UNCHANGED, THROTTLED, FAILED }

typealias RefreshResult = ConfigRefreshResult
