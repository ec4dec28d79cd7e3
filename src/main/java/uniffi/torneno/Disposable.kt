/*
 * Implemented by the native-backed key classes, whose destroy releases the object's own reference.
 */
package uniffi.torneno

interface Disposable {
    fun destroy()
}
