package pairing

import java.util.UUID

/** Default suppliers for the current epoch time in millis and for fresh random ids. */
public object ValueSupplier {
    /**
     * Wall-clock time, which can jump when the system clock changes.
     */
    public val SystemClock: () -> Long = { System.currentTimeMillis() }
    /**
     * A random version-4 UUID string of 36 characters.
     */
    public val RandomId: () -> String = { UUID.randomUUID().toString() }
}
