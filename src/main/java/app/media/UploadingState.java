/*
 * A StateValue that carries the uploading string resource through its one shared instance.
 */
package app.media;

import app.torneno.android.R;
import state.StateValue;

public final class UploadingState extends StateValue {
    public static final UploadingState instance = new UploadingState(R.string.media_state_uploading);

    public UploadingState(Object element) {
        super(element);
    }

    @Override
    public final int hashCode() {
        // The constant hash agrees with equals, which accepts any instance of this class.
        return 1592825926;
    }

    @Override
    public final String toString() {
        return "UPLOADING";
    }

    /**
     * The element plays no part; the class alone decides.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadingState)) {
            return false;
        }
        return true;
    }
}
