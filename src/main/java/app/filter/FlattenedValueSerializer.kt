/*
 * Serializes a FlattenedValue as the JSON of the Value it wraps, using a serializer for
 * Value<Value<T>> looked up in the Json's serializers module. The public constructor turns an
 * element serializer into a lookup function. One encoder and one decoder share that function and
 * are handed to decodeWith, and every KSerializer and DataKey member forwards to the resulting
 * delegate. The lookup runs again on each encode and decode call, so it uses the module of
 * whichever Json is in use at that moment.
 */
package app.filter

import app.result.FlattenedValue
import app.result.Value
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class FlattenedValueSerializer private constructor(
    source: (Json) -> KSerializer<*>
) : DataKey<FlattenedValue> {

    // Serializer for a Value whose type argument is a Value of the given serializer.
    private class FlattenedValueSource(private val serializer: KSerializer<*>) {

        /**
         * Nests the element serializer twice, both times as non-nullable: given the Int
         * serializer, it asks the module for the serializer of Value<Value<Int>>.
         */
        fun buildFlattenedSource(json: Json): KSerializer<*> =
            json.serializersModule.serializer(
                Value::class,
                listOf(json.serializersModule.serializer(Value::class, listOf(serializer), false)),
                false
            )
    }

    private class FlattenedValueEncoder(private val source: (Json) -> KSerializer<*>) {

        fun encodeFlattenedValue(
            json: Json,
            value: FlattenedValue
        ): JsonElement {
            val serializer = source(json)
            // The cast lets the erased inner value be passed in; a value whose runtime type does
            // not match what the looked-up serializer expects fails here at run time rather than
            // at compile time.
            return json.encodeToJsonElement(
                serializer as SerializationStrategy<Any?>,
                value.value
            )
        }
    }

    private class FlattenedValueDecoder(private val source: (Json) -> KSerializer<*>) {

        fun decodeFlattenedValue(json: Json, element: JsonElement): FlattenedValue {
            val serializer = source(json)
            // The cast to Value<*> holds because the only source function passed in is
            // buildFlattenedSource, which asks for a Value serializer.
            val value = json.decodeFromJsonElement(
                serializer,
                element
            ) as Value<*>
            return FlattenedValue(value)
        }
    }

    private val delegate: PolymorphicJsonSerializer<FlattenedValue> = decodeWith(
        "FlattenedValue",
        FlattenedValueEncoder(source)::encodeFlattenedValue,
        listOf(FlattenedValueDecoder(source)::decodeFlattenedValue)
    )

    override val serialName: String get() = delegate.serialName

    override fun isValid(element: JsonElement): Boolean = delegate.isValid(element)

    constructor(serializer: KSerializer<*>) : this(FlattenedValueSource(serializer)::buildFlattenedSource)

    override fun deserialize(decoder: Decoder): FlattenedValue = delegate.deserialize(decoder)

    fun encodeFlattened(encoder: Encoder, value: FlattenedValue) {
        delegate.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: FlattenedValue) {
        encodeFlattened(encoder, value)
    }
}
