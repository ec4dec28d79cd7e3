/*
 * Binds the native library's contract version and checksum exports through JNA direct mapping,
 * separate from UniffiLib. Each Short export fingerprints one exported function, object method or
 * constructor. The Int export reports the FFI contract version.
 */
package uniffi.torneno

import com.sun.jna.Native

/**
 * The contract version and API checksums of the loaded library, read by uniffiCheckContractApiVersion
 * and uniffiCheckApiChecksums.
 */
internal object IntegrityCheckingUniffiLib {
    /**
     * Registration runs on first access to the object and binds each external fun to the native
     * symbol of the same name. If the library cannot be loaded, initialization fails and every
     * later access throws.
     */
    init {
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName("torneno"))
    }

    /**
     * The contract version the library was built for, which the bindings compare against their
     * own.
     */
    external fun ffi_torneno_bindings_uniffi_contract_version(): Int
    /**
     * Function checksums start here; the Kotlin names must match the native symbols exactly, since
     * direct mapping resolves them by name.
     */
    external fun uniffi_torneno_bindings_checksum_func_compute_confirm_tag(): Short
    external fun uniffi_torneno_bindings_checksum_func_confirm_who_initiator(): Short
    external fun uniffi_torneno_bindings_checksum_func_confirm_who_responder(): Short
    external fun uniffi_torneno_bindings_checksum_func_decode_classical_bundle(): Short
    external fun uniffi_torneno_bindings_checksum_func_decode_classical_header(): Short
    external fun uniffi_torneno_bindings_checksum_func_decode_frame(): Short
    external fun uniffi_torneno_bindings_checksum_func_decode_wire(): Short
    external fun uniffi_torneno_bindings_checksum_func_decrypt_media_blob(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_blob_material(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_initiator_classical(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_initiator_handshake(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_responder_classical(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_responder_handshake(): Short
    external fun uniffi_torneno_bindings_checksum_func_derive_safety_emoji(): Short
    external fun uniffi_torneno_bindings_checksum_func_encode_classical_bundle(): Short
    external fun uniffi_torneno_bindings_checksum_func_encode_classical_header(): Short
    external fun uniffi_torneno_bindings_checksum_func_encode_media_ref_frame(): Short
    external fun uniffi_torneno_bindings_checksum_func_encode_text_frame(): Short
    external fun uniffi_torneno_bindings_checksum_func_encode_wire(): Short
    external fun uniffi_torneno_bindings_checksum_func_encrypt_media_blob(): Short
    external fun uniffi_torneno_bindings_checksum_func_fingerprint_of_public(): Short
    external fun uniffi_torneno_bindings_checksum_func_generate_secret_identity(): Short
    external fun uniffi_torneno_bindings_checksum_func_media_blob_id(): Short
    external fun uniffi_torneno_bindings_checksum_func_verify_confirm_tag(): Short
    external fun uniffi_torneno_bindings_checksum_func_verify_signed_config(): Short
    /**
     * Method checksums are named by object and method, for example secretidentity followed by
     * public_identity.
     */
    external fun uniffi_torneno_bindings_checksum_method_secretidentity_public_identity(): Short
    external fun uniffi_torneno_bindings_checksum_method_secretidentity_serialize_for_local_storage(): Short
    external fun uniffi_torneno_bindings_checksum_method_secretidentity_sign_ed25519_ik(): Short
    external fun uniffi_torneno_bindings_checksum_method_secretonetimeprekey_public_form(): Short
    external fun uniffi_torneno_bindings_checksum_method_secretsignedprekey_public_form(): Short
    external fun uniffi_torneno_bindings_checksum_method_secretsignedprekey_serialize(): Short
    external fun uniffi_torneno_bindings_checksum_method_session_decrypt(): Short
    external fun uniffi_torneno_bindings_checksum_method_session_decrypt_from_bytes(): Short
    external fun uniffi_torneno_bindings_checksum_method_session_encrypt(): Short
    external fun uniffi_torneno_bindings_checksum_method_session_encrypt_to_bytes(): Short
    external fun uniffi_torneno_bindings_checksum_method_session_serialize_state(): Short
    /**
     * Constructor checksums, including the alternate constructors that rebuild objects from stored
     * bytes or finished handshakes.
     */
    external fun uniffi_torneno_bindings_checksum_constructor_secretidentity_from_local_storage(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_secretidentity_new(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_secretonetimeprekey_new(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_secretsignedprekey_from_serialized(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_secretsignedprekey_new(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_session_from_serialized_state(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_session_initiator_after_handshake(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_session_initiator_after_handshake_classical(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_session_responder_after_handshake(): Short
    external fun uniffi_torneno_bindings_checksum_constructor_session_responder_after_handshake_classical(): Short
}
