/*
 * Wraps an element serializer so that Status.Simple payloads go through a
 * PolymorphicJsonSerializer named "SimpleValue". One encoder and one decoder hold the same element
 * serializer, and every KSerializer and DataKey member forwards to that delegate.
 */
package app.filter

import app.result.Status
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Writes Status.Simple<*> as its bare payload with no wrapper, using the element serializer. For
 * example, Status.Simple<*>(3) with the Int serializer becomes 3.
 */
class SimpleValueSerializer(serializer: KSerializer<*>) : DataKey<Status.Simple<*>> {

    private class SimpleValueEncoder(private val serializer: KSerializer<*>) {

        fun encodeSimple(json: Json, value: Status.Simple<*>): JsonElement {
            // The cast drops the element type so the erased payload can be passed in; a payload
            // that does not match the element serializer fails at encode time.
            return json.encodeToJsonElement(serializer as SerializationStrategy<Any?>, value.value)
        }
    }

    private class SimpleValueDecoder(private val serializer: KSerializer<*>) {

        fun decodeSimpleValue(json: Json, element: JsonElement): Status.Simple<*> {
            // This is the inverse of encodeSimple: 3 read with the Int serializer becomes
            // Status.Simple(3).
            val decoded = json.decodeFromJsonElement(serializer, element)
            return Status.Simple(decoded)
        }
    }

    /**
     * No descriptor is passed here, so descriptor is whatever PolymorphicJsonSerializer supplies
     * when none is given.
     */
    private val delegate: PolymorphicJsonSerializer<Status.Simple<*>> =
        PolymorphicJsonSerializer(
            serialName = "SimpleValue",
            serializer = SimpleValueEncoder(serializer)::encodeSimple,
            deserializers = listOf(SimpleValueDecoder(serializer)::decodeSimpleValue)
        )

    override val serialName: String get() = delegate.serialName

    override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

    override fun deserialize(decoder: Decoder): Status.Simple<*> {
        return delegate.deserialize(decoder)
    }

    fun encodeSimpleValue(encoder: Encoder, value: Status.Simple<*>) {
        delegate.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Status.Simple<*>) {
        encodeSimpleValue(encoder, value)
    }
}
