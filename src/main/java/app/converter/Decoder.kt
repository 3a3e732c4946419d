/*
 * Converts between OkHttp bodies and values through a kotlinx.serialization format: decode reads a
 * ResponseBody with a deserialization strategy, encode writes a value into a RequestBody of the
 * given media type, and converterFor resolves a serializer for a reflective Type.
 */
package app.converter

import java.io.IOException
import java.lang.reflect.Type
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

internal sealed class Decoder {
    @Throws(IOException::class)
    abstract fun <T> decode(deserializer: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> encode(contentType: MediaType, serializer: SerializationStrategy<T>, value: T): RequestBody

    protected abstract fun getConfig(): SerialFormat

    /**
     * Resolves through getConfig(), so each subclass supplies the serializers module, and the
     * result is typed as KSerializer<Any>.
     */
    fun converterFor(type: Type): KSerializer<Any> = getConfig().serializersModule.serializer(type)

    class StringDecoder(private val config: StringFormat) : Decoder() {
        @Throws(IOException::class)
        override fun <T> decode(deserializer: DeserializationStrategy<T>, body: ResponseBody): T {
            // Reads the whole body into one string before decoding.
            val string = body.string()
            return getConfig().decodeFromString(deserializer, string)
        }

        override fun <T> encode(contentType: MediaType, serializer: SerializationStrategy<T>, value: T): RequestBody = RequestBody.create(contentType, getConfig().encodeToString(serializer, value))

        override fun getConfig(): StringFormat = config
    }

}
