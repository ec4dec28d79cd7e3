/*
 * Immutable width and height pair, compared and hashed by both values.
 */
package app.media;

public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "VideoSize(width=" + this.width + ", height=" + this.height + ")";
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * width + height, so 1920x1080 gives 59520 + 1080 = 60600, while
        // 1080x1920 gives 33480 + 1920 = 35400.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoSize)) {
            return false;
        }
        VideoSize videoSize = (VideoSize) obj;
        return this.width == videoSize.width && this.height == videoSize.height;
    }
}
