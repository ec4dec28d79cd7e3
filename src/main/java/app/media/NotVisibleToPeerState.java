package app.media;

import state.StateValue;

/**
 * Stateless state value: any two instances are equal, so hashCode must stay a constant.
 */
public final class NotVisibleToPeerState extends StateValue {
    public static final NotVisibleToPeerState instance = new NotVisibleToPeerState(2131493141);

    public NotVisibleToPeerState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        return 685407250;
    }

    @Override
    public final String toString() {
        return "NOT_VISIBLE_TO_PEER";
    }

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
