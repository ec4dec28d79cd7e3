/*
 * Mirrors the native call-status struct that external calls fill in: a one-byte outcome code
 * followed by an error buffer. FieldOrder fixes that memory layout. Code 0 means success, 1 an
 * error and 2 a panic.
 */
package uniffi.torneno

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0

    @JvmField var error_buf = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    val isSuccess: Boolean
        get() = code == 0.toByte()

    val isError: Boolean
        get() = code == 1.toByte()

    val isPanic: Boolean
        get() = code == 2.toByte()

    companion object {
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}
