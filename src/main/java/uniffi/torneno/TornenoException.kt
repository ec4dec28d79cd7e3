/*
 * Defines a sealed exception family with seven message-only subclasses for error kinds. Its
 * companion ErrorHandler turns an error buffer from a failed Rust call into a TornenoException.
 */
package uniffi.torneno

/**
 * The umbrella error type.
 */

sealed class TornenoException(message: String) : kotlin.Exception(message) {
        
    class UnsupportedVersion(message: String) : TornenoException(message)
        
    class UnsupportedSuite(message: String) : TornenoException(message)
        
    class InvalidLength(message: String) : TornenoException(message)
        
    class SignatureFailed(message: String) : TornenoException(message)
        
    class AeadFailed(message: String) : TornenoException(message)
        
    class Decoding(message: String) : TornenoException(message)
        
    class Internal(message: String) : TornenoException(message)
        
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TornenoException> {
        /**
         * The buffer is decoded by FfiConverterTypeTornenoError, which picks the subclass.
         */
        override fun lift(error_buf: RustBuffer.ByValue): TornenoException = FfiConverterTypeTornenoError.lift(error_buf)
    }
}
