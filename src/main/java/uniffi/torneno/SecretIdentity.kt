/*
 * Wraps a native identity behind a Long handle and counts references, so the native object is
 * freed only after the last user. The key methods run through callWithHandle, which passes a
 * cloned handle to a native call and lifts the returned buffer. destroy or close drops the
 * object's own reference.
 */
package uniffi.torneno

/**
 * A long-term identity: an Ed25519 signing key and an X25519 key, held by the native side.
 */
open class SecretIdentity : Disposable, AutoCloseable {

  /**
   * Takes ownership of a native handle and registers a clean action; the action captures only the
   * handle, so it does not keep this object reachable.
   */
  constructor(withHandle: UniffiWithHandle, handle: Long) {
    this.handle = handle
    this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
  }

  /**
   * Handle 0 and no clean action; any method needing the handle then throws InternalException from
   * uniffiCloneHandle.
   */
  constructor(noHandle: NoHandle) {
    this.handle = 0
    this.cleanable = null
  }

  /**
   * A fresh random identity.
   */
  constructor() : this(UniffiWithHandle, uniffiRustCall() { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_secretidentity_new(_status)
  })

  // Frees the Rust object; run by the cleaner.
  class UniffiCleanAction(private val handle: Long) : Runnable {
    override fun run() {
      if (handle == 0.toLong()) {
        return
      }
      val status = UniffiRustCallStatus()
      UniffiLib.uniffi_torneno_bindings_fn_free_secretidentity(handle, status)
      uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
  }

  val handle: Long

  val cleanable: UniffiCleaner.Cleanable?

  // One reference for the object itself plus one per call in progress.
  private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

  /**
   * Lets destroy drop the object's own reference only once; later destroy or close calls do
   * nothing.
   */
  private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)

  internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
    var count: Long
    // The increment uses compare-and-set, so a concurrent destroy cannot slip between the zero
    // check and the increment; zero means destroyed, and MAX_VALUE would overflow.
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
      // Example: the count is 1, a call raises it to 2, destroy meanwhile lowers it to 1, and this
      // decrement reaches 0, so the call that finishes last frees the object.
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

  @Synchronized
  override fun close() {
    this.destroy()
  }

  fun uniffiCloneHandle(): Long {
    if (handle == 0.toLong()) {
      throw InternalException("uniffiCloneHandle() called on NoHandle object")
    }
    return uniffiRustCall() { _status ->
      UniffiLib.uniffi_torneno_bindings_fn_clone_secretidentity(handle, _status)
    }
  }

  fun `publicIdentity`(): PublicIdentity =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretidentity_public_identity(it, _status)
      }
    }.let {
      FfiConverterTypePublicIdentity.lift(it)
    }

  fun `serializeForLocalStorage`(): kotlin.ByteArray =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretidentity_serialize_for_local_storage(it, _status)
      }
    }.let {
      FfiConverterByteArray.lift(it)
    }

  fun `signEd25519Ik`(`message`: kotlin.ByteArray): kotlin.ByteArray =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretidentity_sign_ed25519_ik(it, FfiConverterByteArray.lower(`message`), _status)
      }
    }.let {
      FfiConverterByteArray.lift(it)
    }

  /**
   * fromLocalStorage raises native errors through TornenoException.ErrorHandler, unlike the plain
   * constructor.
   */
  companion object {
    /**
     * Restores an identity from the bytes of serializeForLocalStorage.
     */
    fun `fromLocalStorage`(`data`: kotlin.ByteArray): SecretIdentity =
      FfiConverterTypeSecretIdentity.lift(uniffiRustCallWithError(TornenoException.ErrorHandler) { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_constructor_secretidentity_from_local_storage(FfiConverterByteArray.lower(`data`), _status)
      })
  }
}
