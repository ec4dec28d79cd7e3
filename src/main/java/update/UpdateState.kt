package update

/** Verdict of a manual update check, as UpdateSession.verify gives it. */
enum class UpdateState { UpToDate, Available, NewerVersionAvailable }
