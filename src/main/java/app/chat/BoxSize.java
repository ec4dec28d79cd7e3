/*
 * Immutable width and height pair with value equality; toString labels both numbers as dp.
 */
package app.chat;

import androidx.compose.ui.unit.Dp;

public final class BoxSize {
    public final float width;
    public final float height;

    public BoxSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BoxSize)) {
            return false;
        }
        BoxSize boxSize = (BoxSize) obj;
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0 from -0.0, which
        // keeps equals consistent with Float.hashCode.
        return Float.compare(this.width, boxSize.width) == 0 && Float.compare(this.height, boxSize.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Weighting width by 31 makes swapped dimensions usually hash differently.
        return Float.hashCode(this.height) + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "BoxSize(width=" + this.width + ".dp, height=" + this.height + ".dp)";
    }
}
