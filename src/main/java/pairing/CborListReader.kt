package pairing

import java.io.FileInputStream

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.cbor.Cbor

/**
 * Reads a CBOR-encoded list; empty or undecodable input yields an empty list.
 */
internal object CborListReader {
    /**
     * Reads the stream to its end but does not close it.
     */
    fun <T> readList(elementSerializer: KSerializer<T>, stream: FileInputStream): List<T> {
        val bytes = stream.readBytes()
        if (bytes.isEmpty()) return emptyList()
        return try {
            // Decode errors in kotlinx.serialization are IllegalArgumentException subclasses, so
            // the RuntimeException catch below covers them.
            Cbor.decodeFromByteArray(ListSerializer(elementSerializer), bytes)
        } catch (e: RuntimeException) {
            // Undecodable data: fall back to an empty list.
            emptyList()
        }
    }
}
