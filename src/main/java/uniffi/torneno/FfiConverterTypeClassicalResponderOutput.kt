/*
 * Converts ClassicalResponderOutput as two byte arrays: the session root key, then the transcript.
 * read, allocationSize and write share this order, and swapping it in only one method would
 * silently exchange the two values on decoding.
 */
package uniffi.torneno

import java.nio.ByteBuffer

public object FfiConverterTypeClassicalResponderOutput: FfiConverterRustBuffer<ClassicalResponderOutput> {
    override fun read(buf: ByteBuffer): ClassicalResponderOutput {
        return ClassicalResponderOutput(
            sessionRootKey = FfiConverterByteArray.read(buf),
            transcript = FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: ClassicalResponderOutput) = (
            FfiConverterByteArray.allocationSize(value.sessionRootKey)
            + FfiConverterByteArray.allocationSize(value.transcript)
            )

    override fun write(value: ClassicalResponderOutput, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.sessionRootKey, buf)
        FfiConverterByteArray.write(value.transcript, buf)
    }
}
