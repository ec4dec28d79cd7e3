/*
 * Immutable value holding a text resource id and two flags. equals compares all three fields, and
 * hashCode combines them through HashCodes.mixBoolean.
 */
package app.chat;

import app.util.HashCodes;

public final class OutLine {
    public final int textRes;
    public final boolean failed;
    public final boolean reopenable;

    public OutLine(int textRes, boolean failed, boolean reopenable) {
        this.textRes = textRes;
        this.failed = failed;
        this.reopenable = reopenable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutLine)) {
            return false;
        }
        OutLine outLine = (OutLine) obj;
        return this.textRes == outLine.textRes && this.failed == outLine.failed && this.reopenable == outLine.reopenable;
    }

    @Override
    public final int hashCode() {
        // textRes times 31 and failed are combined by HashCodes.mixBoolean, then reopenable's hash
        // is added. Equal objects hash alike because equals and hashCode read the same three
        // fields.
        return Boolean.hashCode(this.reopenable) + HashCodes.mixBoolean(Integer.hashCode(this.textRes) * 31, 31, this.failed);
    }

    @Override
    public final String toString() {
        return "OutLine(textRes=" + this.textRes + ", failed=" + this.failed + ", reopenable=" + this.reopenable + ")";
    }
}
