/*
 * Value object pairing a MIME type string with an int bitrate; equality and hashing use both
 * fields.
 */
package app.media;

public final class VideoCodecChoice {
    public final String mimeType;
    public final int bitrate;

    public VideoCodecChoice(String mimeType, int bitrate) {
        this.mimeType = mimeType;
        this.bitrate = bitrate;
    }

    @Override
    public final String toString() {
        return "VideoCodecChoice(mimeType=" + this.mimeType + ", bitrate=" + this.bitrate + ")";
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * mimeType hash + bitrate. mimeType must not be null, since both this
        // method and equals call its methods.
        return Integer.hashCode(this.bitrate) + (this.mimeType.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VideoCodecChoice) {
                VideoCodecChoice videoCodecChoice = (VideoCodecChoice) obj;
                return this.mimeType.equals(videoCodecChoice.mimeType) && this.bitrate == videoCodecChoice.bitrate;
            }
            return false;
        }
        return true;
    }
}
