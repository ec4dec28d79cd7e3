/*
 * Bridges Kotlin callers to the native torneno library. Each public function lowers its Kotlin
 * arguments with an FfiConverter and calls the matching UniffiLib entry point with a fresh
 * UniffiRustCallStatus. It then lifts the native result back into a Kotlin value.
 * uniffiRustCallWithError runs the native call first, and only afterwards does
 * uniffiCheckCallStatus read the status and either return or throw TornenoException or
 * InternalException. The uniffiTraitInterfaceCall helpers work in the other direction, turning
 * Kotlin exceptions into status codes and error buffers for a native caller. Two checks compare
 * the loaded library's contract version and per-function checksums against fixed constants and
 * throw RuntimeException on any mismatch.
 */
package uniffi.torneno

/**
 * Status code for a call that finished normally; it is the only outcome for which
 * uniffiCheckCallStatus lets the returned value reach the caller.
 */
const val UNIFFI_CALL_SUCCESS: Byte = 0

/**
 * Code for an expected, typed error. The error buffer then holds a serialized error for an error
 * handler to lift. uniffiTraitInterfaceCallWithError writes this code when the caught exception is
 * of its declared type.
 */
const val UNIFFI_CALL_ERROR: Byte = 1

/**
 * Code for every other failure. The trait-interface helpers pair it with a stack-trace string
 * written into error_buf.
 */
const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2

private const val UNIFFI_HANDLEMAP_INITIAL = 1L

private const val UNIFFI_HANDLEMAP_DELTA = 2L

// Picks java.lang.ref.Cleaner when the platform provides it, otherwise the JNA-based fallback.
internal fun UniffiCleaner.Companion.create(): UniffiCleaner {
    // Only ClassNotFoundException is caught, so any other failure while probing the class
    // propagates to the caller instead of selecting the fallback.
    try {
        // So we check if java.lang.ref.Cleaner is there, and use that…
        Class.forName("java.lang.ref.Cleaner")
        return JavaLangRefCleaner()
    } catch (e: ClassNotFoundException) {
        // … otherwise, fallback to our own implementation that simulates
        // a cleaner.
        return UniffiJnaCleaner()
    }
}

/**
 * Turns a status filled in by a native call into Kotlin control flow. It returns nothing on
 * success and throws otherwise, so callers keep the native result themselves and lose it whenever
 * this throws.
 */
internal fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess) {
        return
    } else if (status.isError) {
        // Expected errors are decoded by the caller-supplied handler, so the thrown type depends
        // on it; most public functions here pass TornenoException.ErrorHandler.
        throw errorHandler.lift(status.error_buf)
    } else if (status.isPanic) {
        // A panic may carry its message in the error buffer.
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        } else {
            // An empty buffer has no text to decode, so a fixed message is used instead.
            throw InternalException("Rust panic")
        }
    } else {
        // Reached by any code that none of the three checks accepts; for a code of 7 the message
        // reads "Unknown rust call status: 7".
        throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/**
 * Wraps exactly one native call. The callback must pass the given status object to the native
 * function, because the check afterwards reads only that object.
 */
internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    // A fresh status per call, so no outcome from an earlier call can affect this one.
    val status = UniffiRustCallStatus()
    // The result is held rather than returned at once; if the status reports failure, the check
    // below throws and this value is never handed out.
    val returnValue = callback(status)
    // The check runs after the native call has returned, so the status must already have been
    // written by then.
    uniffiCheckCallStatus(errorHandler, status)
    return returnValue
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    // Used by functions that declare no error type; panics and unknown codes still throw
    // InternalException through the same shared check.
    return uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
}

/**
 * Runs a Kotlin implementation on behalf of a native caller and passes the result out through
 * writeReturn. A kotlin.Exception is reported through callStatus instead of being thrown. A
 * Throwable that is not an Exception, such as an Error, is not caught here.
 */
internal inline fun <T> uniffiTraitInterfaceCall(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
) {
    try {
        // writeReturn runs inside the try, so an exception raised while writing the result is also
        // reported as an unexpected error.
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Report the stack trace back to Rust as an unexpected error.
        val err = try { e.stackTraceToString() } catch (_: Throwable) { "" }
        // The code is written only on failure; on success callStatus is left exactly as the caller
        // passed it.
        callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
        // If stackTraceToString itself throws, an empty string is lowered instead, so the native
        // side still receives a buffer with code 2.
        callStatus.error_buf = FfiConverterString.lower(err)
    }
}

/**
 * Works like uniffiTraitInterfaceCall, except that exceptions of the declared type E go back as
 * expected errors through lowerError. Because E is reified, the is-check below can test the type
 * at runtime.
 */
internal inline fun <T, reified E : Throwable> uniffiTraitInterfaceCallWithError(
    callStatus: UniffiRustCallStatus,
    makeCall: () -> T,
    writeReturn: (T) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    try {
        writeReturn(makeCall())
    } catch (e: kotlin.Exception) {
        // Only exceptions that are also E qualify. Because the catch clause takes
        // kotlin.Exception, an E that is an Error rather than an Exception never reaches this
        // check.
        if (e is E) {
            callStatus.code = UNIFFI_CALL_ERROR
            // lowerError serializes the exception into the buffer that the native side reads
            // together with code 1.
            callStatus.error_buf = lowerError(e)
        } else {
            // Any other exception falls back to the same stack-trace report as the plain helper,
            // with an empty string if the trace cannot be produced.
            val err = try { e.stackTraceToString() } catch (_: Throwable) { "" }
            callStatus.code = UNIFFI_CALL_UNEXPECTED_ERROR
            callStatus.error_buf = FfiConverterString.lower(err)
        }
    }
}

// Runs the block and then destroys the object, ignoring errors raised while destroying it.
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        // A null receiver is allowed: block still runs with null, and the ?. call below skips
        // destroy.
        block(this)
    } finally {
        try {
            // Every Throwable from destroy is swallowed, so an exception thrown by block is never
            // replaced by one raised during cleanup.
            this?.destroy()
        } catch (e: Throwable) {
        }
    }

/**
 * Compares the contract version reported by the loaded library with the fixed value 30 and throws
 * RuntimeException on any difference.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindingsContractVersion = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffoldingContractVersion = lib.ffi_torneno_bindings_uniffi_contract_version()
    // Plain inequality is used, so a higher reported version is rejected just like a lower one.
    if (bindingsContractVersion != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Each check calls one checksum function of the loaded library and compares the result with a
 * fixed Short. The first mismatch throws, and the remaining checks are then skipped.
 */
@Suppress("UNUSED_PARAMETER")
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    // The comparison is between Short values, so literals above 32767 wrap when converted; for
    // example, 44369.toShort() is -21167.
    if (lib.uniffi_torneno_bindings_checksum_func_compute_confirm_tag() != 44369.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_confirm_who_initiator() != 8294.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_confirm_who_responder() != 53413.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_decode_classical_bundle() != 2550.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_decode_classical_header() != 30056.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_decode_frame() != 24453.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_decode_wire() != 48312.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_decrypt_media_blob() != 46259.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_blob_material() != 52796.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_initiator_classical() != 49341.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_initiator_handshake() != 23221.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_responder_classical() != 42030.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_responder_handshake() != 27882.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_derive_safety_emoji() != 51584.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encode_classical_bundle() != 61156.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encode_classical_header() != 40210.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encode_media_ref_frame() != 36977.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encode_text_frame() != 4257.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encode_wire() != 61257.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_encrypt_media_blob() != 40382.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_fingerprint_of_public() != 55994.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_generate_secret_identity() != 44170.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_media_blob_id() != 9243.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_verify_confirm_tag() != 48166.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_func_verify_signed_config() != 11681.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Methods of the object types are checked the same way, with one checksum per exported method.
    if (lib.uniffi_torneno_bindings_checksum_method_secretidentity_public_identity() != 4862.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_secretidentity_serialize_for_local_storage() != 54169.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_secretidentity_sign_ed25519_ik() != 3412.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_secretonetimeprekey_public_form() != 50743.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_secretsignedprekey_public_form() != 1889.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_secretsignedprekey_serialize() != 35237.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_session_decrypt() != 16621.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_session_decrypt_from_bytes() != 40862.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_session_encrypt() != 28508.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_session_encrypt_to_bytes() != 27856.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_method_session_serialize_state() != 18378.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    // Constructors, including named ones such as from_local_storage, get their own checksums as
    // well.
    if (lib.uniffi_torneno_bindings_checksum_constructor_secretidentity_from_local_storage() != 13111.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_secretidentity_new() != 22081.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_secretonetimeprekey_new() != 40865.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_secretsignedprekey_from_serialized() != 56437.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_secretsignedprekey_new() != 4900.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_session_from_serialized_state() != 40791.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_session_initiator_after_handshake() != 42634.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_session_initiator_after_handshake_classical() != 27721.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_session_responder_after_handshake() != 29343.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_torneno_bindings_checksum_constructor_session_responder_after_handshake_classical() != 37586.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

// Public interface members begin here.

/**
 * Compute the key-confirmation tag for `transcript` + `role`.
 */
@Throws(TornenoException::class)
fun `computeConfirmTag`(`srk`: ByteArray, `transcript`: ByteArray, `role`: kotlin.UByte): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_compute_confirm_tag(FfiConverterByteArray.lower(`srk`), FfiConverterByteArray.lower(`transcript`), FfiConverterUByte.lower(`role`),uniffiRustCallStatus)
})



/**
 * Role byte for `compute_confirm_tag`.
 */
fun `confirmWhoInitiator`(): kotlin.UByte =
    FfiConverterUByte.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_confirm_who_initiator(uniffiRustCallStatus)
})



/**
 * Returns a role byte from the native side, like confirmWhoInitiator does. It declares no error
 * type, so only an InternalException from a panic or an unknown status can escape.
 */
fun `confirmWhoResponder`(): kotlin.UByte =
    FfiConverterUByte.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_confirm_who_responder(uniffiRustCallStatus)
})



/**
 * Errors reported by the native side surface as TornenoException. A panic surfaces as
 * InternalException instead, as it does for every wrapper here.
 */
@Throws(TornenoException::class)
fun `decodeClassicalBundle`(`bytes`: ByteArray): ClassicalPreKeyBundle =
    FfiConverterTypeClassicalPreKeyBundle.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_decode_classical_bundle(FfiConverterByteArray.lower(`bytes`),uniffiRustCallStatus)
})



/**
 * The native side parses the bytes into a ClassicalInbandHeader, and malformed input is thrown as
 * TornenoException. encodeClassicalHeader works on the same type and produces a ByteArray.
 */
@Throws(TornenoException::class)
fun `decodeClassicalHeader`(`bytes`: ByteArray): ClassicalInbandHeader =
    FfiConverterTypeClassicalInbandHeader.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_decode_classical_header(FfiConverterByteArray.lower(`bytes`),uniffiRustCallStatus)
})



/**
 * The byte array is lowered into a buffer for the native parser, and the structured DecodedMessage
 * is lifted back; parse failures are thrown as TornenoException.
 */
@Throws(TornenoException::class)
fun `decodeFrame`(`bytes`: ByteArray): DecodedMessage =
    FfiConverterTypeDecodedMessage.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_decode_frame(FfiConverterByteArray.lower(`bytes`),uniffiRustCallStatus)
})



/**
 * Decode a wire string back to ciphertext bytes.
 */
@Throws(TornenoException::class)
fun `decodeWire`(`s`: kotlin.String): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_decode_wire(FfiConverterString.lower(`s`),uniffiRustCallStatus)
})



/**
 * Decrypt one attachment ciphertext blob under `blobSecret`.
 */
@Throws(TornenoException::class)
fun `decryptMediaBlob`(`blob`: ByteArray, `blobSecret`: ByteArray, `kind`: kotlin.UByte): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_decrypt_media_blob(FfiConverterByteArray.lower(`blob`), FfiConverterByteArray.lower(`blobSecret`), FfiConverterUByte.lower(`kind`),uniffiRustCallStatus)
})



/**
 * Derive the AEAD material from `blobSecret`.
 */
@Throws(TornenoException::class)
fun `deriveBlobMaterial`(`blobSecret`: ByteArray): BlobMaterial =
    FfiConverterTypeBlobMaterial.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_blob_material(FfiConverterByteArray.lower(`blobSecret`),uniffiRustCallStatus)
})



/**
 * Takes a ClassicalPreKeyBundle where deriveInitiatorHandshake takes a PreKeyBundle, and returns
 * ClassicalInitiatorOutput. Both arguments are lowered before the native call, and failures
 * surface as TornenoException.
 */
@Throws(TornenoException::class)
fun `deriveInitiatorClassical`(`bobIk`: SecretIdentity, `aliceBundle`: ClassicalPreKeyBundle): ClassicalInitiatorOutput =
    FfiConverterTypeClassicalInitiatorOutput.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_initiator_classical(FfiConverterTypeSecretIdentity.lower(`bobIk`), FfiConverterTypeClassicalPreKeyBundle.lower(`aliceBundle`),uniffiRustCallStatus)
})



/**
 * Run the initiator side of the handshake.
 *
 * - `bobIk` : the initiator's long-term secret identity.
 * - `aliceBundle` : the prekey bundle the responder published.
 */
@Throws(TornenoException::class)
fun `deriveInitiatorHandshake`(`bobIk`: SecretIdentity, `aliceBundle`: PreKeyBundle): InitiatorHandshakeOutput =
    FfiConverterTypeInitiatorHandshakeOutput.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_initiator_handshake(FfiConverterTypeSecretIdentity.lower(`bobIk`), FfiConverterTypePreKeyBundle.lower(`aliceBundle`),uniffiRustCallStatus)
})



/**
 * key and counter are nullable and go through FfiConverterOptional converters. A null is sent as
 * an absent value rather than rejected in Kotlin, and any rule about when they may be absent is
 * enforced natively.
 */
@Throws(TornenoException::class)
fun `deriveResponderClassical`(`aliceIk`: SecretIdentity, `aliceSpk`: SecretSignedPreKey, `key`: SecretOneTimePreKey?, `bobIk`: ClassicalPublicIdentity, `bobEkX25519Pub`: ByteArray, `counter`: kotlin.UInt?, `pairingNonce`: ByteArray): ClassicalResponderOutput =
    FfiConverterTypeClassicalResponderOutput.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_responder_classical(FfiConverterTypeSecretIdentity.lower(`aliceIk`), FfiConverterTypeSecretSignedPreKey.lower(`aliceSpk`), FfiConverterOptionalTypeSecretOneTimePreKey.lower(`key`), FfiConverterTypeClassicalPublicIdentity.lower(`bobIk`), FfiConverterByteArray.lower(`bobEkX25519Pub`), FfiConverterOptionalUInt.lower(`counter`), FfiConverterByteArray.lower(`pairingNonce`),uniffiRustCallStatus)
})



/**
 * Run the responder side of the handshake.
 */
@Throws(TornenoException::class)
fun `deriveResponderHandshake`(`aliceIk`: SecretIdentity, `aliceSpk`: SecretSignedPreKey, `key`: SecretOneTimePreKey?, `bobIkPub`: PublicIdentity, `bobEkXPub`: ByteArray, `bobEkKemPub`: ByteArray, `kemCtToSpk`: ByteArray, `kemCtToIk`: ByteArray, `bs`: ByteArray?, `pairingNonce`: ByteArray): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_responder_handshake(FfiConverterTypeSecretIdentity.lower(`aliceIk`), FfiConverterTypeSecretSignedPreKey.lower(`aliceSpk`), FfiConverterOptionalTypeSecretOneTimePreKey.lower(`key`), FfiConverterTypePublicIdentity.lower(`bobIkPub`), FfiConverterByteArray.lower(`bobEkXPub`), FfiConverterByteArray.lower(`bobEkKemPub`), FfiConverterByteArray.lower(`kemCtToSpk`), FfiConverterByteArray.lower(`kemCtToIk`), FfiConverterOptionalByteArray.lower(`bs`), FfiConverterByteArray.lower(`pairingNonce`),uniffiRustCallStatus)
})



/**
 * Returns the list of strings that the native side derives from sessionSecret. The length and
 * contents of the list are decided natively, and failures surface as TornenoException.
 */
@Throws(TornenoException::class)
fun `deriveSafetyEmoji`(`sessionSecret`: ByteArray): List<kotlin.String> =
    FfiConverterSequenceString.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_derive_safety_emoji(FfiConverterByteArray.lower(`sessionSecret`),uniffiRustCallStatus)
})



/**
 * Errors from the native side surface as TornenoException.
 */
@Throws(TornenoException::class)
fun `encodeClassicalBundle`(`bundle`: ClassicalPreKeyBundle): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encode_classical_bundle(FfiConverterTypeClassicalPreKeyBundle.lower(`bundle`),uniffiRustCallStatus)
})



/**
 * Errors from the native side surface as TornenoException.
 */
@Throws(TornenoException::class)
fun `encodeClassicalHeader`(`header`: ClassicalInbandHeader): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encode_classical_header(FfiConverterTypeClassicalInbandHeader.lower(`header`),uniffiRustCallStatus)
})



/**
 * The whole refs list is lowered as one sequence buffer. An empty list is still passed through,
 * and whether it is accepted is decided by the native side.
 */
@Throws(TornenoException::class)
fun `encodeMediaRefFrame`(`refs`: List<MediaRef>): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encode_media_ref_frame(FfiConverterSequenceTypeMediaRef.lower(`refs`),uniffiRustCallStatus)
})



/**
 * Wrap text into a message frame and return its bytes.
 */
fun `encodeTextFrame`(`text`: kotlin.String): ByteArray =
    FfiConverterByteArray.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encode_text_frame(FfiConverterString.lower(`text`),uniffiRustCallStatus)
})



/**
 * Encode ciphertext bytes as a wire string.
 */
fun `encodeWire`(`ciphertext`: ByteArray): kotlin.String =
    FfiConverterString.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encode_wire(FfiConverterByteArray.lower(`ciphertext`),uniffiRustCallStatus)
})



/**
 * Encrypt one attachment plaintext into a [MediaBlob].
 */
@Throws(TornenoException::class)
fun `encryptMediaBlob`(`plaintext`: ByteArray, `kind`: kotlin.UByte): MediaBlob =
    FfiConverterTypeMediaBlob.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_encrypt_media_blob(FfiConverterByteArray.lower(`plaintext`), FfiConverterUByte.lower(`kind`),uniffiRustCallStatus)
})



/**
 * Compute the fingerprint for a public identity.
 */
fun `fingerprintOfPublic`(`identity`: PublicIdentity): Fingerprint =
    FfiConverterTypeFingerprint.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_fingerprint_of_public(FfiConverterTypePublicIdentity.lower(`identity`),uniffiRustCallStatus)
})



/**
 * Generate a fresh secret identity.
 */
fun `generateSecretIdentity`(): SecretIdentity =
    FfiConverterTypeSecretIdentity.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_generate_secret_identity(uniffiRustCallStatus)
})



/**
 * Compute the blob id for `blobSecret`.
 */
@Throws(TornenoException::class)
fun `mediaBlobId`(`blobSecret`: ByteArray): kotlin.String =
    FfiConverterString.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_media_blob_id(FfiConverterByteArray.lower(`blobSecret`),uniffiRustCallStatus)
})



/**
 * Verify a confirm tag.
 */
@Throws(TornenoException::class)
fun `verifyConfirmTag`(`srk`: ByteArray, `transcript`: ByteArray, `role`: kotlin.UByte, `tag`: ByteArray): Boolean =
    FfiConverterBoolean.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_verify_confirm_tag(FfiConverterByteArray.lower(`srk`), FfiConverterByteArray.lower(`transcript`), FfiConverterUByte.lower(`role`), FfiConverterByteArray.lower(`tag`),uniffiRustCallStatus)
})



/**
 * Verify the signature `sig` over `payload`.
 */
fun `verifySignedConfig`(`payload`: ByteArray, `sig`: ByteArray): Boolean =
    FfiConverterBoolean.lift(uniffiRustCall { uniffiRustCallStatus ->
    UniffiLib.uniffi_torneno_bindings_fn_func_verify_signed_config(FfiConverterByteArray.lower(`payload`), FfiConverterByteArray.lower(`sig`),uniffiRustCallStatus)
})



// Touches both library objects so that their initialization (and integrity checks) runs.
fun uniffiEnsureInitialized() {
    // Naming a Kotlin object forces its initialization on first access. JVM class initialization
    // runs once, so calling this function again does no further work.
    IntegrityCheckingUniffiLib
    UniffiLib
}

@Synchronized
internal fun findLibraryName(componentName: String): String {
    // The property key embeds the component name. For componentName "torneno" the key is
    // "uniffi.component.torneno.libraryOverride".
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    // Only an unset property, which reads as null, falls through to the default; any value that
    // has been set is returned unchanged.
    if (libOverride != null) {
        return libOverride
    }
    // The default name is the same for every componentName, because the argument only changes
    // which property key is read.
    return "uniffi_torneno"
}
