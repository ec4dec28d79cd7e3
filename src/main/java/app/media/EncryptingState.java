/*
 * A StateValue holding the encrypting string resource, reached through its shared instance.
 */
package app.media;

import app.torneno.android.R;
import state.StateValue;

public final class EncryptingState extends StateValue {
    public static final EncryptingState instance = new EncryptingState(R.string.media_state_encrypting);

    public EncryptingState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        // A fixed hash matches equals, which counts every instance as the same.
        return 862778840;
    }

    @Override
    public final String toString() {
        return "ENCRYPTING";
    }

    /**
     * The element is ignored here; only the class decides equality.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptingState)) {
            return false;
        }
        return true;
    }
}
