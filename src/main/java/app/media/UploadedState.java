/*
 * A StateValue shared as one instance. Unlike the other fixed states here, it passes a null
 * element to its parent.
 */
package app.media;

import state.StateValue;

public final class UploadedState extends StateValue {
    public static final UploadedState instance = new UploadedState(null);

    public UploadedState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        return 1991043995;
    }

    @Override
    public final String toString() {
        return "UPLOADED";
    }

    /**
     * All instances compare equal regardless of element, which matches the constant hash.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadedState)) {
            return false;
        }
        return true;
    }
}
