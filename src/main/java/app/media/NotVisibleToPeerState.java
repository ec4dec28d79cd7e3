/*
 * A StateValue wrapping the not-visible-to-peer string resource, used through one shared instance.
 */
package app.media;

import app.torneno.android.R;
import state.StateValue;

public final class NotVisibleToPeerState extends StateValue {
    public static final NotVisibleToPeerState instance = new NotVisibleToPeerState(R.string.media_state_not_visible);

    public NotVisibleToPeerState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        // Since equals treats all instances alike, a single constant hash is enough.
        return 685407250;
    }

    @Override
    public final String toString() {
        return "NOT_VISIBLE_TO_PEER";
    }

    /**
     * Only the class is compared; the element never affects equality.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotVisibleToPeerState)) {
            return false;
        }
        return true;
    }
}
