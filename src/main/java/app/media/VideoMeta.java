/*
 * Immutable triple of duration, width and height, with value equality over all three fields.
 */
package app.media;


public final class VideoMeta {
    public final long durationMs;
    public final int width;
    public final int height;

    public VideoMeta(long durationMs, int width, int height) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "Meta(durMs=" + this.durationMs + ", width=" + this.width + ", height=" + this.height + ")";
    }

    @Override
    public final int hashCode() {
        // Combines as (31 * durationHash + width) * 31 + height. For example, duration 0, width 1
        // and height 2 give (0 + 1) * 31 + 2 = 33.
        return Integer.hashCode(this.height) + (this.width + Long.hashCode(this.durationMs) * 31) * 31;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoMeta)) {
            return false;
        }
        VideoMeta videoMeta = (VideoMeta) obj;
        return this.durationMs == videoMeta.durationMs && this.width == videoMeta.width && this.height == videoMeta.height;
    }
}
