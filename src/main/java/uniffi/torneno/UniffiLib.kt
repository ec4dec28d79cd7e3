/*
 * Binds Kotlin to the native torneno library through JNA direct mapping. The object's first use
 * registers every external function below, and from then on each call goes straight into native
 * code. Native objects cross as raw Long pointers, and encoded values cross as RustBuffer.ByValue.
 * Most calls take a UniffiRustCallStatus that native code fills with an outcome code and an error
 * buffer. Async results are reached through a Long handle passed to the poll, complete, cancel and
 * free functions of one result-type suffix.
 */
package uniffi.torneno

import com.sun.jna.Native

// Register each function with the JNA library.
internal object UniffiLib {

    /**
     * Runs once, on the first access to this object, so the library is bound before any external
     * function can be reached. If registration fails, the error surfaces on that first access, and
     * any later access gets NoClassDefFoundError.
     */
    init {
        // Native.register binds each external fun of this class to the native symbol of the same
        // name in the library that findLibraryName names. Every parameter list below must match
        // its native signature in order and width, because the mapping is positional.
        Native.register(UniffiLib::class.java, findLibraryName("torneno"))
    }

    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.create()
    }

    /**
     * Cancel takes only the handle and returns nothing, so it reports no outcome. The same Long
     * handle is what the complete, free and poll functions with the same suffix take.
     */
    external fun ffi_torneno_bindings_rust_future_cancel_f32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_f64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_i16(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_i32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_i64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_i8(`handle`: Long,
    )
    /**
     * The rust_buffer suffix covers every result that comes back as an encoded RustBuffer rather
     * than as a primitive.
     */
    external fun ffi_torneno_bindings_rust_future_cancel_rust_buffer(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_u16(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_u32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_u64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_u8(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_cancel_void(`handle`: Long,
    )
    /**
     * Returns the finished value and writes the outcome into uniffiOutStatus. The status is a
     * Structure passed by reference, so JNA writes its fields before the call and reads them back
     * afterwards, and callers must check isSuccess, isError or isPanic there, since no exception
     * is raised.
     */
    external fun ffi_torneno_bindings_rust_future_complete_f32(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Float
    external fun ffi_torneno_bindings_rust_future_complete_f64(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Double
    external fun ffi_torneno_bindings_rust_future_complete_i16(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Short
    external fun ffi_torneno_bindings_rust_future_complete_i32(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Int
    external fun ffi_torneno_bindings_rust_future_complete_i64(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun ffi_torneno_bindings_rust_future_complete_i8(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    external fun ffi_torneno_bindings_rust_future_complete_rust_buffer(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Unsigned results arrive in the signed Kotlin type of the same width, keeping the bits but
     * not the sign. A u16 of 40000 reads here as the Short -25536.
     */
    external fun ffi_torneno_bindings_rust_future_complete_u16(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Short
    /**
     * For example, a u32 of 3_000_000_000 arrives as the Int -1_294_967_296, and the caller must
     * reinterpret it as unsigned.
     */
    external fun ffi_torneno_bindings_rust_future_complete_u32(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Int
    /**
     * Any u64 at or above 2^63 reads as a negative Long.
     */
    external fun ffi_torneno_bindings_rust_future_complete_u64(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * A u8 of 200 reads as the Byte -56.
     */
    external fun ffi_torneno_bindings_rust_future_complete_u8(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    /**
     * Nothing is returned, but the call still matters for its status, which carries any error the
     * future ended with.
     */
    external fun ffi_torneno_bindings_rust_future_complete_void(`handle`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    /**
     * Releases the future behind the handle. After this call the handle must not be passed to any
     * of the future functions again. There is no status parameter, so the caller gets no outcome
     * from it.
     */
    external fun ffi_torneno_bindings_rust_future_free_f32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_f64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_i16(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_i32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_i64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_i8(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_rust_buffer(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_u16(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_u32(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_u64(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_u8(`handle`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_free_void(`handle`: Long,
    )
    /**
     * Returns nothing and yields no result. It hands native code a callback plus a caller-chosen
     * Long, and the value itself is read later through the matching complete function. The
     * callback object must stay strongly reachable on the Kotlin side while native code may still
     * invoke it, because JNA does not keep callbacks alive for native callers.
     */
    external fun ffi_torneno_bindings_rust_future_poll_f32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_f64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_i16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_i32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_i64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_i8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_u16(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_u32(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_u64(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_u8(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    external fun ffi_torneno_bindings_rust_future_poll_void(`handle`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `callbackData`: Long,
    )
    /**
     * Asks native code for a buffer of size bytes. The returned struct has to reach
     * rustbuffer_free eventually, as the error buffers freed in
     * UniffiNullRustCallStatusErrorHandler do.
     */
    external fun ffi_torneno_bindings_rustbuffer_alloc(`size`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The buffer is passed by value, so the struct is copied into the call. The Kotlin copy still
     * describes the released memory afterwards and must not be read or freed again.
     */
    external fun ffi_torneno_bindings_rustbuffer_free(`buf`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    /**
     * The result is a separate RustBuffer built from the ForeignBytes value and needs its own
     * rustbuffer_free.
     */
    external fun ffi_torneno_bindings_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Callers continue with the returned RustBuffer, not with buf. The buffer passed in is handed
     * over by value and may no longer describe valid memory once this returns.
     */
    external fun ffi_torneno_bindings_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Each clone takes an object pointer and returns another Long pointer. The original and the
     * returned pointer each then need their own free call.
     */
    external fun uniffi_torneno_bindings_fn_clone_secretidentity(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_clone_secretonetimeprekey(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_clone_secretsignedprekey(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_clone_session(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * Constructors return the new native object as a raw Long pointer, valid until it is passed to
     * the matching free function. Their inputs arrive encoded in RustBuffer arguments.
     */
    external fun uniffi_torneno_bindings_fn_constructor_secretidentity_from_local_storage(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_constructor_secretidentity_new(`uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * keyId is a plain Int, so it crosses without encoding, unlike the buffer arguments.
     */
    external fun uniffi_torneno_bindings_fn_constructor_secretonetimeprekey_new(`keyId`: Int,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_constructor_secretsignedprekey_from_serialized(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * identity here is a live object pointer, not an encoded buffer, so that object must not be
     * freed while this call runs.
     */
    external fun uniffi_torneno_bindings_fn_constructor_secretsignedprekey_new(`identity`: Long,`keyId`: Int,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_constructor_session_from_serialized_state(`state`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * Every key argument here is an encoded RustBuffer, unlike the derive functions below, which
     * take ownIdentity as a live object pointer. The classical variant that follows takes the same
     * arguments minus peerOneTimePrekey.
     */
    external fun uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake(`ownIdentity`: RustBuffer.ByValue,`ownEphemeral`: RustBuffer.ByValue,`peerIdentity`: RustBuffer.ByValue,`peerPrekey`: RustBuffer.ByValue,`peerOneTimePrekey`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake_classical(`ownIdentity`: RustBuffer.ByValue,`ownEphemeral`: RustBuffer.ByValue,`peerIdentity`: RustBuffer.ByValue,`peerPrekey`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * The responder constructors, including the classical one, take the same three encoded
     * buffers.
     */
    external fun uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake(`ownIdentity`: RustBuffer.ByValue,`ownPrekey`: RustBuffer.ByValue,`peerIdentity`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake_classical(`ownIdentity`: RustBuffer.ByValue,`ownPrekey`: RustBuffer.ByValue,`peerIdentity`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    /**
     * Each free function releases the object behind ptr. After that, the pointer must not reach
     * any method, clone or free again, and each pointer obtained from a constructor or clone needs
     * exactly one free.
     */
    external fun uniffi_torneno_bindings_fn_free_secretidentity(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    external fun uniffi_torneno_bindings_fn_free_secretonetimeprekey(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    external fun uniffi_torneno_bindings_fn_free_secretsignedprekey(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    external fun uniffi_torneno_bindings_fn_free_session(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    )
    /**
     * Boolean-like values cross as Byte rather than Boolean. That covers keSent here, hasPadBucket
     * in the media blob functions, and the results of the verify functions.
     */
    external fun uniffi_torneno_bindings_fn_func_compute_confirm_tag(`ikInitiator`: RustBuffer.ByValue,`ikResponder`: RustBuffer.ByValue,`keSent`: Byte,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_confirm_who_initiator(`uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_torneno_bindings_fn_func_confirm_who_responder(`uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    /**
     * The encoders and decoders each take one RustBuffer and return one, so input and output both
     * travel encoded. Any failure can come back only through uniffiOutStatus, because the return
     * type has no error slot.
     */
    external fun uniffi_torneno_bindings_fn_func_decode_classical_bundle(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_decode_classical_header(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_decode_frame(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_decode_wire(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_decrypt_media_blob(`ciphertext`: RustBuffer.ByValue,`blobKey`: RustBuffer.ByValue,`hasPadBucket`: Byte,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_derive_blob_material(`masterKey`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * ownIdentity is a live object pointer, while data is an encoded buffer.
     */
    external fun uniffi_torneno_bindings_fn_func_derive_initiator_classical(`ownIdentity`: Long,`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_derive_initiator_handshake(`ownIdentity`: Long,`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Apart from the two leading pointers, all seven data arguments share the RustBuffer.ByValue
     * type. Swapping two of them would still compile, so their order must be kept exactly as the
     * native signature has it.
     */
    external fun uniffi_torneno_bindings_fn_func_derive_responder_classical(`ownIdentity`: Long,`ownPrekey`: Long,`initiatorPublic`: RustBuffer.ByValue,`initiatorEphemeralPub`: RustBuffer.ByValue,`initiatorKeId`: RustBuffer.ByValue,`suiteId`: RustBuffer.ByValue,`flagsByte`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Ten arguments, eight of them RustBuffer.ByValue, so the same ordering caution applies.
     */
    external fun uniffi_torneno_bindings_fn_func_derive_responder_handshake(`ownIdentity`: Long,`ownPrekey`: Long,`initiatorIkPublic`: RustBuffer.ByValue,`initiatorEphemeralPub`: RustBuffer.ByValue,`initiatorKeId`: RustBuffer.ByValue,`suiteId`: RustBuffer.ByValue,`flagsByte`: RustBuffer.ByValue,`kemCt`: RustBuffer.ByValue,`pqKeId`: RustBuffer.ByValue,`supportedSuitesMask`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_derive_safety_emoji(`input`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encode_classical_bundle(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encode_classical_header(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encode_media_ref_frame(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encode_text_frame(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encode_wire(`data`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_encrypt_media_blob(`plaintext`: RustBuffer.ByValue,`hasPadBucket`: Byte,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_func_fingerprint_of_public(`publicIdentityBytes`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * Returns a raw object pointer, as constructor_secretidentity_new does, which must later go to
     * free_secretidentity.
     */
    external fun uniffi_torneno_bindings_fn_func_generate_secret_identity(`uniffiOutStatus`: UniffiRustCallStatus,
    ): Long
    external fun uniffi_torneno_bindings_fn_func_media_blob_id(`ciphertext`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The answer is a Byte. uniffiOutStatus separately records whether the call itself failed.
     */
    external fun uniffi_torneno_bindings_fn_func_verify_confirm_tag(`theirIk`: RustBuffer.ByValue,`ourIk`: RustBuffer.ByValue,`keGreaterThan`: Byte,`tag`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    external fun uniffi_torneno_bindings_fn_func_verify_signed_config(`bytes`: RustBuffer.ByValue,`signature`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): Byte
    /**
     * Object methods take the receiver as ptr first, and that object must not yet have been passed
     * to its free function.
     */
    external fun uniffi_torneno_bindings_fn_method_secretidentity_public_identity(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_secretidentity_serialize_for_local_storage(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_secretidentity_sign_ed25519_ik(`ptr`: Long,`message`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_secretonetimeprekey_public_form(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_secretsignedprekey_public_form(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_secretsignedprekey_serialize(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    /**
     * The session methods return one RustBuffer each, so every structured result reaches Kotlin
     * encoded.
     */
    external fun uniffi_torneno_bindings_fn_method_session_decrypt(`ptr`: Long,`frame`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_session_decrypt_from_bytes(`ptr`: Long,`wireBytes`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_session_encrypt(`ptr`: Long,`plaintext`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_session_encrypt_to_bytes(`ptr`: Long,`plaintext`: RustBuffer.ByValue,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
    external fun uniffi_torneno_bindings_fn_method_session_serialize_state(`ptr`: Long,
        `uniffiOutStatus`: UniffiRustCallStatus,
    ): RustBuffer.ByValue
}
