package app.pairing

/** Resume point for the response with [fingerprintHex]. */
data class ResumeResponse(val fingerprintHex: String) : Mode.ContactMatch
