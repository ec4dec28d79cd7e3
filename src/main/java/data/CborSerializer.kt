/*
 * Persists values as CBOR in a DataStore file.
 */
package data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.cbor.Cbor
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** Stores a value of [serializer]'s type as CBOR; an empty file reads as [defaultValue]. */
@OptIn(ExperimentalSerializationApi::class)
class CborSerializer<T>(private val serializer: KSerializer<T>, override val defaultValue: T) : Serializer<T> {
    /**
     * Reads the whole stream into memory before decoding, so the entire file must fit in memory.
     */
    override suspend fun readFrom(input: InputStream): T {
        val bytes = input.readBytes()
        // A zero-length file, for example one left after a write that never completed, reads as
        // defaultValue instead of failing to decode.
        if (bytes.isEmpty()) return defaultValue
        return try {
            Cbor.decodeFromByteArray(serializer, bytes)
        } catch (e: SerializationException) {
            // CorruptionException is the type DataStore recognises as a corrupt file; I/O errors
            // are not caught and pass through as they are.
            throw CorruptionException("unreadable store", e)
        }
    }

    override suspend fun writeTo(t: T, output: OutputStream) {
        // The value is encoded fully before anything is written, so an encoding failure writes no
        // bytes.
        output.write(Cbor.encodeToByteArray(serializer, t))
    }
}

/** A DataStore of CBOR values in the file [produceFile] gives, run on [scope]. */
fun <T> cborDataStore(scope: CoroutineScope, serializer: KSerializer<T>, defaultValue: T, produceFile: () -> File): DataStore<T> =
    DataStoreFactory.create(CborSerializer(serializer, defaultValue), scope = scope, produceFile = produceFile)
