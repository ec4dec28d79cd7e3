package update

/** Verdict of a manual update check, as UserSession.verify gives it. */
enum class UpdateState { UpToDate, Available, NewerVersionAvailable }
