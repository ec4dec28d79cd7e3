package uniffi.torneno

open class Session : Disposable, AutoCloseable, SessionInterface {

  constructor(withHandle: UniffiWithHandle, handle: Long) {
    this.handle = handle
    // Registering with the cleaner frees the Rust object even if `destroy()` is never called.
    this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
  }

  constructor(noHandle: NoHandle) {
    this.handle = 0
    this.cleanable = null
  }

  // Frees the Rust object; run by the cleaner.
  class UniffiCleanAction(private val handle: Long) : Runnable {
    override fun run() {
      // A NoHandle object has no Rust object to free.
      if (handle == 0.toLong()) {
        return
      }
      val status = UniffiRustCallStatus()
      UniffiLib.uniffi_torneno_bindings_fn_free_session(handle, status)
      uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
  }

  // The handle is zero when constructed with NoHandle.
  val handle: Long

  // This field is only null if the handle is zero.
  val cleanable: UniffiCleaner.Cleanable?

  // Counts live references: one for the object itself plus one per call in
  // progress. `destroy()` drops the first; the handle is freed once the count
  // reaches 0.
  private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

  // Ensures `destroy()` releases the object's own reference only once.
  private val wasDestroyed: java.util.concurrent.atomic.AtomicBoolean =
    java.util.concurrent.atomic.AtomicBoolean(false)

  /**
   * Pass a cloned handle to a callback, bumping the reference count for the duration of the method call.
   */
  internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
    var count: Long
    // Retry until the counter is bumped from a value known to be live, so a destroyed object
    // (count 0) is never revived and the count never wraps past Long.MAX_VALUE.
    while (true) {
      count = callCounter.get()
      if (count == 0L) {
        throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
      }
      if (count == Long.MAX_VALUE) {
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
      }
      // A failed compareAndSet means another thread changed the count in between, so the checks
      // are redone on the fresh value.
      if (callCounter.compareAndSet(count, count + 1L)) {
        break
      }
    }

    return try {
      // The block gets a fresh clone of the handle, never `handle` itself.
      block(this.uniffiCloneHandle())
    }
     finally {
      // If `destroy()` ran while this call was in progress, this decrement is the last one and
      // frees the object here instead.
      val count = callCounter.decrementAndGet()
      if (count == 0L) {
        cleanable?.clean()
      }
    }
  }

  /**
   * Disconnect the object from the underlying Rust object.
   *
   * It can be called more than once, but once called, interacting with the object
   * causes an `IllegalStateException`.
   */
  override fun destroy() {
    // Only allow a single call to this method.
    if (this.wasDestroyed.compareAndSet(false, true)) {
      // Drop the object's own reference; free now if no call is in progress.
      if (this.callCounter.decrementAndGet() == 0L) {
        // Freeing is left to the last call in progress when the count is still above 0.
        cleanable?.clean()
      }
    }
  }

  @Synchronized
  override fun close() {
    // `destroy()` already guards itself, so a second `close()` does nothing.
    this.destroy()
  }

  fun uniffiCloneHandle(): Long {
    // A NoHandle object has nothing to clone, so every method call on it fails here.
    if (handle == 0.toLong()) {
      throw InternalException("uniffiCloneHandle() called on NoHandle object")
    }
    return uniffiRustCall() { _status ->
      UniffiLib.uniffi_torneno_bindings_fn_clone_session(handle, _status)
    }
  }

  /**
   * Takes the text form produced by `encrypt`; `decryptFromBytes` is the byte-form counterpart of
   * `encryptToBytes`.
   */
  override fun `decrypt`(`wireText`: kotlin.String) =
    callWithHandle {
        uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_method_session_decrypt(it,
        FfiConverterString.lower(`wireText`),_status)
}
    }
    .let {
        FfiConverterByteArray.lift(it)
    }

    override fun `decryptFromBytes`(`ciphertext`: kotlin.ByteArray) =
    callWithHandle {
        uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_method_session_decrypt_from_bytes(it,
        FfiConverterByteArray.lower(`ciphertext`),_status)
}
    }
    .let {
        FfiConverterByteArray.lift(it)
    }

    override fun `encrypt`(`plaintext`: kotlin.ByteArray) =
    callWithHandle {
        uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_method_session_encrypt(it,
        FfiConverterByteArray.lower(`plaintext`),_status)
}
    }
    .let {
        FfiConverterString.lift(it)
    }

    override fun `encryptToBytes`(`plaintext`: kotlin.ByteArray) =
    callWithHandle {
        uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_method_session_encrypt_to_bytes(it,
        FfiConverterByteArray.lower(`plaintext`),_status)
}
    }
    .let {
        FfiConverterByteArray.lift(it)
    }

    /**
     * Errors here are not mapped to TornenoException; the bytes can be passed back to
     * `fromSerializedState`.
     */
    override fun `serializeState`(): kotlin.ByteArray =
      callWithHandle {
        uniffiRustCall() { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_method_session_serialize_state(it,
        _status)
}
      }
            .let {
        FfiConverterByteArray.lift(it)
    }

    companion object {
      /**
       * Constructors have no existing object to count calls on, so they call Rust directly and
       * wrap the new handle in a Session.
       */
      fun `fromSerializedState`(`state`: kotlin.ByteArray): Session =
          FfiConverterTypeSession.lift(
          uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_session_from_serialized_state(
        FfiConverterByteArray.lower(`state`),_status)
}
        )

        fun `initiatorAfterHandshake`(`sessionRootKey`: kotlin.ByteArray, `sessionId`: kotlin.ByteArray, `aliceIkPublic`: PublicIdentity, `ekX25519Secret`: kotlin.ByteArray, `ekMlkemSecret`: kotlin.ByteArray): Session =
          FfiConverterTypeSession.lift(
          uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake(
        FfiConverterByteArray.lower(`sessionRootKey`),FfiConverterByteArray.lower(`sessionId`),FfiConverterTypePublicIdentity.lower(`aliceIkPublic`),FfiConverterByteArray.lower(`ekX25519Secret`),FfiConverterByteArray.lower(`ekMlkemSecret`),_status)
}
        )

        /**
         * Unlike `initiatorAfterHandshake`, this takes no ML-KEM secret, only X25519 keys.
         */
        fun `initiatorAfterHandshakeClassical`(`sessionRootKey`: kotlin.ByteArray, `sessionId`: kotlin.ByteArray, `aliceIkDhX25519`: kotlin.ByteArray, `ekX25519Secret`: kotlin.ByteArray): Session =
          FfiConverterTypeSession.lift(
          uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake_classical(
        FfiConverterByteArray.lower(`sessionRootKey`),FfiConverterByteArray.lower(`sessionId`),FfiConverterByteArray.lower(`aliceIkDhX25519`),FfiConverterByteArray.lower(`ekX25519Secret`),_status)
}
        )

        fun `responderAfterHandshake`(`sessionRootKey`: kotlin.ByteArray, `sessionId`: kotlin.ByteArray, `initiatorOutput`: InitiatorHandshakeOutput): Session =
          FfiConverterTypeSession.lift(
          uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake(
        FfiConverterByteArray.lower(`sessionRootKey`),FfiConverterByteArray.lower(`sessionId`),FfiConverterTypeInitiatorHandshakeOutput.lower(`initiatorOutput`),_status)
}
        )

        /**
         * Like the initiator variant, this takes only X25519 input.
         */
        fun `responderAfterHandshakeClassical`(`sessionRootKey`: kotlin.ByteArray, `sessionId`: kotlin.ByteArray, `bobEkX25519Pub`: kotlin.ByteArray): Session =
          FfiConverterTypeSession.lift(
          uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake_classical(
        FfiConverterByteArray.lower(`sessionRootKey`),FfiConverterByteArray.lower(`sessionId`),FfiConverterByteArray.lower(`bobEkX25519Pub`),_status)
}
        )
  }
}
