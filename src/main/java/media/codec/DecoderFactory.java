/*
 * Contract for creating decoders and encoders for a format and reporting readiness.
 */
package media.codec;

public interface DecoderFactory {

    q_2 createDecoder(S.q_2 format) throws K;

    q_2 createEncoder(S.q_2 format) throws K;

    boolean isReady();

    default boolean isDecodeOnly() {
        return false;
    }
}
