/*
 * Serializes a data key's values to JSON with one encoding function and decodes them by trying a
 * list of candidate decoders in order. The primary constructor holds the encoder, the decoder list
 * and a validator. The secondary constructors build these from a KSerializer, from primitive
 * selectors, from a per-value serializer choice, or from another serializer with delegates tried
 * ahead of it.
 */
package json.polymorphic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder

/**
 * JSON serializer that encodes values with [serializer] and decodes them with the first of
 * [deserializers] that returns a non-null value.
 */
class PolymorphicJsonSerializer<T : Any>(
    override val serialName: String,
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(serialName),
    private val serializer: (Json, T) -> JsonElement,
    private val deserializers: List<(Json, JsonElement) -> Any?> = emptyList(),
    private val validator: DataKey<T>.(JsonElement) -> Boolean = { true },
) : DataKey<T> {

    // This delegates to the KSerializer constructor below, so the converted selectors are tried
    // first and the plain KSerializer decode is added last as a fallback.
    constructor(
        serializer: KSerializer<T>,
        selectors: List<PrimitiveDecoder> = emptyList(),
        validator: DataKey<T>.(JsonElement) -> Boolean = { true },
    ) : this(serializer, deserializers = selectors.asSelectors, validator = validator)

    // The given deserializer is appended after the extra ones, so they win; for example, [a, b]
    // decodes in the order a, b, then the KSerializer. The descriptor falls back to the primary
    // default built from serialName.
    constructor(
        serializer: KSerializer<T>,
        deserializer: (Json, JsonElement) -> Any? = { json, element -> json.decodeFromJsonElement(serializer, element) },
        deserializers: List<(Json, JsonElement) -> Any?> = emptyList(),
        validator: DataKey<T>.(JsonElement) -> Boolean = { true },
    ) : this(
        serialName = serializer.descriptor.serialName,
        serializer = { json, value -> json.encodeToJsonElement(serializer, value) },
        deserializers = deserializers + deserializer,
        validator = validator,
    )

    // The encoding serializer is chosen per value at runtime, while decoding relies only on
    // selectors (primitive decoders, or the subtype keys' toSelectors()).
    constructor(
        serialName: String,
        selectors: List<(Json, JsonElement) -> Any?>,
        serializerFor: (T) -> KSerializer<*>,
        validator: DataKey<T>.(JsonElement) -> Boolean = { true },
    ) : this(
        serialName = serialName,
        serializer = { json, value ->
            @Suppress("UNCHECKED_CAST")
            json.encodeToJsonElement(serializerFor(value) as KSerializer<T>, value)
        },
        deserializers = selectors,
        validator = validator,
    )

    // The form the state actions' serializers write: [fromElement] writes and reads the value, after the
    // first of [configValueDelegates] that takes the element; [enableFn] (with this serializer) tells validity.
    constructor(
        fromElement: PolymorphicJsonSerializer<T>,
        configValueDelegates: List<PolymorphicJsonSerializer<*>>,
        enableFn: (DataKey<*>, JsonElement) -> Boolean,
    ) : this(
        serialName = fromElement.serialName,
        descriptor = fromElement.descriptor,
        serializer = { json, value -> json.encodeToJsonElement(fromElement, value) },
        deserializers = configValueDelegates.toSelectors() + { json, element -> json.decodeFromJsonElement(fromElement, element) },
        validator = { element -> enableFn(this, element) },
    )

    // The validator runs with this serializer as its receiver, so it can inspect the key it
    // belongs to.
    override fun isValid(key: JsonElement) = validator(this, key)

    override fun serialize(encoder: Encoder, value: T) {
        // The cast throws ClassCastException under any non-JSON format.
        val jsonEncoder = encoder as JsonEncoder
        jsonEncoder.encodeJsonElement(serializer(jsonEncoder.json, value))
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): T {
        val jsonDecoder = decoder as JsonDecoder
        val element = jsonDecoder.decodeJsonElement()
        // The first decoder that returns non-null wins, and later decoders are skipped. Because T
        // is erased, the cast to T is not checked here. If every decoder returns null, or the list
        // is empty, this throws a SerializationException naming serialName and the element.
        return deserializers.firstNotNullOfOrNull { it(jsonDecoder.json, element) } as T?
            ?: throw SerializationException("Illegal $serialName \"$element\"")
    }
}
