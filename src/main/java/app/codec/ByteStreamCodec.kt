/*
 * Bridges a ByteStore to DataStore's Serializer: a read decodes the entire stream and, if decoding
 * fails, logs the error and falls back to the default, while a write encodes the value straight
 * into the stream.
 */
package app.codec

import androidx.datastore.core.Serializer
import app.cache.ByteStore
import logging.LogLevel2
import logging.log
import java.io.InputStream
import java.io.OutputStream

abstract class ByteStreamCodec(
    private val defaultValueFactory: () -> Any,
    private val converter: ByteStore<Any>,
) : Serializer<Any> {

    /**
     * Built anew by the factory on each access.
     */
    override val defaultValue: Any
        get() = defaultValueFactory()

    override suspend fun readFrom(stream: InputStream): Any =
        runCatching {
            converter.decode(stream.readBytes())
        }.onFailure { e ->
            log(LogLevel2.ERROR, e) { null }
        }.getOrElse { defaultValue }

    override suspend fun writeTo(value: Any, stream: OutputStream) {
        stream.write(converter.encode(value))
    }
}
