/*
 * A StateValue carrying the encrypt-failed string resource, shared as one instance.
 */
package app.media;

import app.torneno.android.R;
import state.StateValue;

public final class EncryptFailedState extends StateValue {
    public static final EncryptFailedState instance = new EncryptFailedState(R.string.media_state_encrypt_failed);

    public EncryptFailedState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent because equals treats all instances alike.
        return -1547803534;
    }

    @Override
    public final String toString() {
        return "ENCRYPT_FAILED";
    }

    /**
     * Equality looks only at the class, never at the element passed in.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncryptFailedState)) {
            return false;
        }
        return true;
    }
}
