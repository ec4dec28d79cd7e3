/*
 * Builds, once at class load, a table from each Lifecycle.Event ordinal to a case number: ON_STOP
 * 1, ON_PAUSE 2, ON_RESUME 3, and 0 for every other event.
 */
package app.chat;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {
    // Case index for each lifecycle event; 0 where it has no case
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        // Each entry is guarded by NoSuchFieldError, so a Lifecycle library lacking that constant
        // still loads, and the event's entry stays 0.
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
