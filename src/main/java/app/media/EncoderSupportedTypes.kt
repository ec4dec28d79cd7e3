package app.media

import android.media.MediaCodecList

/**
 * Returns the supported MIME types of all hardware-accelerated encoders available on the device.
 *
 * @return A list of MIME type [String]s supported by the available hardware encoders.
 */
fun encoderSupportedTypes(): List<String> {
    // Software encoders are skipped, and a type appears once per encoder supporting it.
    return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        .filter { it.isEncoder && it.isHardwareAccelerated }
        .flatMap { it.supportedTypes.asList() }
}
