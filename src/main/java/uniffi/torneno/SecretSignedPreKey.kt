/*
 * Wraps a native signed prekey behind a Long handle and reference count. Construction takes an
 * identity and a key id. publicForm and serialize run through callWithHandle on a cloned handle.
 * fromSerialized rebuilds a key from serialize's bytes. The last decrement of the count, from
 * destroy or a finishing call, frees the native key.
 */
package uniffi.torneno

/**
 * A signed prekey, held by the native side.
 */
open class SecretSignedPreKey : Disposable, AutoCloseable {

  /**
   * Adopts the handle and registers a clean action holding only the handle, so the cleaner does
   * not keep this object alive.
   */
  constructor(withHandle: UniffiWithHandle, handle: Long) {
    this.handle = handle
    this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
  }

  /**
   * Handle 0 and no clean action: uniffiCloneHandle throws InternalException, so publicForm and
   * serialize cannot run.
   */
  constructor(noHandle: NoHandle) {
    this.handle = 0
    this.cleanable = null
  }

  /**
   * A fresh X25519 prekey, signed by the identity's Ed25519 key.
   */
  constructor(`identity`: SecretIdentity, `keyId`: kotlin.UInt) : this(UniffiWithHandle, uniffiRustCall() { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_secretsignedprekey_new(FfiConverterTypeSecretIdentity.lower(`identity`), FfiConverterUInt.lower(`keyId`), _status)
  })

  // Frees the Rust object; run by the cleaner.
  class UniffiCleanAction(private val handle: Long) : Runnable {
    override fun run() {
      if (handle == 0.toLong()) {
        return
      }
      val status = UniffiRustCallStatus()
      UniffiLib.uniffi_torneno_bindings_fn_free_secretsignedprekey(handle, status)
      uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
  }

  val handle: Long

  val cleanable: UniffiCleaner.Cleanable?

  // One reference for the object itself plus one per call in progress.
  private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

  /**
   * Guards the object's own reference so it is removed at most once, however often destroy or
   * close is called.
   */
  private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)

  internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
    var count: Long
    // Loops until the compare-and-set succeeds; a count of 0 means the key is destroyed, and
    // MAX_VALUE would overflow.
    while (true) {
      count = callCounter.get()
      if (count == 0L) {
        throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
      }
      if (count == Long.MAX_VALUE) {
        throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
      }
      if (callCounter.compareAndSet(count, count + 1L)) {
        break
      }
    }
    return try {
      block(this.uniffiCloneHandle())
    } finally {
      // Example: count 1, a call raises it to 2, destroy lowers it to 1, and this decrement
      // reaches 0, so the native key is freed here.
      if (callCounter.decrementAndGet() == 0L) {
        cleanable?.clean()
      }
    }
  }

  override fun destroy() {
    if (this.wasDestroyed.compareAndSet(false, true)) {
      if (this.callCounter.decrementAndGet() == 0L) {
        cleanable?.clean()
      }
    }
  }

  /**
   * close simply delegates to destroy, so a use block drops the object's reference on exit.
   */
  @Synchronized
  override fun close() {
    this.destroy()
  }

  fun uniffiCloneHandle(): Long {
    if (handle == 0.toLong()) {
      throw InternalException("uniffiCloneHandle() called on NoHandle object")
    }
    return uniffiRustCall() { _status ->
      UniffiLib.uniffi_torneno_bindings_fn_clone_secretsignedprekey(handle, _status)
    }
  }

  fun `publicForm`(): SignedPreKeyPublic =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretsignedprekey_public_form(it, _status)
      }
    }.let {
      FfiConverterTypeSignedPreKeyPublic.lift(it)
    }

  fun `serialize`(): kotlin.ByteArray =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretsignedprekey_serialize(it, _status)
      }
    }.let {
      FfiConverterByteArray.lift(it)
    }

  companion object {
    /**
     * Malformed bytes surface as errors through TornenoException.ErrorHandler rather than yielding
     * a key.
     */
    fun `fromSerialized`(`data`: kotlin.ByteArray): SecretSignedPreKey =
      FfiConverterTypeSecretSignedPreKey.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_constructor_secretsignedprekey_from_serialized(FfiConverterByteArray.lower(`data`), _status)
      })
  }
}
