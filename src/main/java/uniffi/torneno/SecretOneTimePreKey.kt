/*
 * Wraps a native one-time prekey behind a Long handle with the same counting as the other key
 * classes. The counter starts at 1 for the object itself, each call adds one while it runs,
 * destroy removes the object's share, and whichever decrement reaches zero invokes the clean
 * action that frees the native key.
 */
package uniffi.torneno

/**
 * A one-time X25519 prekey, held by the native side.
 */
open class SecretOneTimePreKey : Disposable, AutoCloseable {

  constructor(withHandle: UniffiWithHandle, handle: Long) {
    this.handle = handle
    this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
  }

  constructor(noHandle: NoHandle) {
    this.handle = 0
    this.cleanable = null
  }

  /**
   * Creates a fresh native key tagged with keyId, which is lowered through FfiConverterUInt.
   */
  constructor(`keyId`: kotlin.UInt) : this(UniffiWithHandle, uniffiRustCall() { _status ->
    UniffiLib.uniffi_torneno_bindings_fn_constructor_secretonetimeprekey_new(FfiConverterUInt.lower(`keyId`), _status)
  })

  // Frees the Rust object; run by the cleaner.
  class UniffiCleanAction(private val handle: Long) : Runnable {
    override fun run() {
      if (handle == 0.toLong()) {
        return
      }
      val status = UniffiRustCallStatus()
      UniffiLib.uniffi_torneno_bindings_fn_free_secretonetimeprekey(handle, status)
      uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
  }

  val handle: Long

  val cleanable: UniffiCleaner.Cleanable?

  // One reference for the object itself plus one per call in progress.
  private val callCounter = java.util.concurrent.atomic.AtomicLong(1)

  private val wasDestroyed = java.util.concurrent.atomic.AtomicBoolean(false)

  internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
    var count: Long
    // Retries until the compare-and-set wins; it refuses a count of 0 because the key is already
    // destroyed, and refuses MAX_VALUE to avoid overflow.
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
      // If destroy ran during this call, this decrement is the one that reaches zero, so the call
      // frees the key.
      if (callCounter.decrementAndGet() == 0L) {
        cleanable?.clean()
      }
    }
  }

  /**
   * Only the first call flips wasDestroyed, so repeated destroy calls cannot drop the count twice.
   */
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
      UniffiLib.uniffi_torneno_bindings_fn_clone_secretonetimeprekey(handle, _status)
    }
  }

  /**
   * The public form comes back as a buffer, which FfiConverterTypeOneTimePreKeyPublic lifts and
   * then frees.
   */
  fun `publicForm`(): OneTimePreKeyPublic =
    callWithHandle {
      uniffiRustCall() { _status ->
        UniffiLib.uniffi_torneno_bindings_fn_method_secretonetimeprekey_public_form(it, _status)
      }
    }.let {
      FfiConverterTypeOneTimePreKeyPublic.lift(it)
    }
}
