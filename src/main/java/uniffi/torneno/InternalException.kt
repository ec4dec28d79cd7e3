/*
 * An exception that carries only a message string, with no cause.
 */
package uniffi.torneno

class InternalException(message: String) : Exception(message)
