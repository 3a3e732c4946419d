package json.polymorphic

import jsonhelpers.isTypeEqual
import jsonhelpers.singleEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Return a PolymorphicJsonSerializer for the given serial name that encodes with the given
 * serializer and tries the given decoders first, then the given decoder.
 */
@JvmOverloads
public fun decodeSerialized(
    serialName: String,
    serializer: KSerializer<*>,
    decoder: (Json, JsonElement) -> Any? = { json, element -> json.decodeFromJsonElement(serializer, element) },
    decoders: List<(Json, JsonElement) -> Any?> = emptyList(),
    validator: (DataKey<*>, JsonElement) -> Boolean = SubtypePredicate,
): PolymorphicJsonSerializer<Any> = decodeWith(
    serialName,
    { json, value ->
        @Suppress("UNCHECKED_CAST")
        json.encodeToJsonElement(serializer as SerializationStrategy<Any?>, value)
    },
    decoders + decoder,
    validator
)

/**
 * Return a PolymorphicJsonSerializer binding the given serial name with a single-entry decoder.
 */
public fun decodeWith(
    serialName: String,
    encoder: (Json, Any?) -> JsonElement,
    decoders: List<(Json, JsonElement) -> Any?> = emptyList(),
    validator: (DataKey<*>, JsonElement) -> Boolean = SubtypeFallbackPredicate,
): PolymorphicJsonSerializer<Any> = PolymorphicJsonSerializer(
    serialName = serialName,
    serializer = { json, value ->
        singleEntry(encoder(json, value), serialName)
    },
    deserializers = listOf { json: Json, element: JsonElement ->
        var child = element
        // An object whose declared type equals serialName is decoded whole. Any other object must
        // be a one-entry wrapper, and only its value is decoded. Non-objects fail the cast.
        if (!(element as JsonObject).isTypeEqual(serialName)) {
            val obj = element
            if (obj.size != 1) throw SerializationException("Only single child supported")
            child = obj.entries.single().value
        }
        // Decoders run in list order and the first non-null result wins. decodeSerialized appends
        // its default decoder last, so the given decoders take precedence over it.
        decoders.firstNotNullOfOrNull { it(json, child) }
    },
    validator = validator
)

/**
 * A key matches an object element by its declared type or by containing the key. This is the same
 * check as SubtypeFallbackPredicate.
 */
private object SubtypePredicate : (DataKey<*>, JsonElement) -> Boolean {
    override fun invoke(key: DataKey<*>, element: JsonElement): Boolean {
        return descriptorMatcher(key)(element)
    }
}

private object SubtypeFallbackPredicate : (DataKey<*>, JsonElement) -> Boolean {
    override fun invoke(key: DataKey<*>, element: JsonElement): Boolean {
        return descriptorMatcher(key)(element)
    }
}

/**
 * [decodeWith] for one type: [encoder] writes the value inside its single-entry wrapper, and
 * [decoders], each with the Json as receiver, read the wrapped value.
 */
public fun <T : Any> decodeWith(
    id: String,
    encoder: Json.(T) -> JsonElement,
    decoders: List<Json.(JsonElement) -> T?>,
): PolymorphicJsonSerializer<T> {
    @Suppress("UNCHECKED_CAST")
    val serializer = decodeWith(serialName = id, encoder = { json, value -> json.encoder(value as T) }, decoders = decoders.map { decoder -> { json: Json, element: JsonElement -> json.decoder(element) } })
    @Suppress("UNCHECKED_CAST")
    return serializer as PolymorphicJsonSerializer<T>
}

/** The decoders above, as the serializers of the content call them. */
object PolymorphicDecoders {

    @JvmStatic
    @JvmOverloads
    fun decodeSerialized(
        serialName: String,
        serializer: KSerializer<*>,
        decoder: (Json, JsonElement) -> Any? = { json, element -> json.decodeFromJsonElement(serializer, element) },
        decoders: List<(Json, JsonElement) -> Any?> = emptyList(),
    ): PolymorphicJsonSerializer<Any> = json.polymorphic.decodeSerialized(serialName, serializer, decoder, decoders)

    fun <T : Any> decodeWith(
        discriminator: String,
        encoder: Json.(T) -> JsonElement,
        decoders: List<Json.(JsonElement) -> T?>,
    ): PolymorphicJsonSerializer<T> = decodeWith(id = discriminator, encoder = encoder, decoders = decoders)

    /** [decodeWith] as the state actions' serializers call it. */
    @JvmName("decodeWithProperty")
    fun decodeWith(
        propertyName: String,
        encodeFn: (Json, Any?) -> JsonElement,
        decoders: List<(Json, JsonElement) -> Any?>,
    ): PolymorphicJsonSerializer<Any> = json.polymorphic.decodeWith(propertyName, encodeFn, decoders)

    /** [decodeWith] for a subtype [T] of [B], as the message factories' serializers call it. */
    @JvmName("decodeSubtypeWith")
    fun <B : Any, T : B> decodeWith(
        discriminatorValue: String,
        encodeToJsonElement: (Json, T) -> JsonElement,
        decoders: List<(Json, JsonElement) -> T?>,
    ): PolymorphicJsonSerializer<B> {
        @Suppress("UNCHECKED_CAST")
        return json.polymorphic.decodeWith(discriminatorValue, { json, value -> encodeToJsonElement(json, value as T) }, decoders) as PolymorphicJsonSerializer<B>
    }

    /** [decodeSerialized] for a subtype [T] of [B] with its generated serializer. */
    @JvmName("decodeSubtypeSerialized")
    fun <B : Any, T : B> decodeSerialized(discriminatorValue: String, serializer: KSerializer<T>): PolymorphicJsonSerializer<B> {
        @Suppress("UNCHECKED_CAST")
        return json.polymorphic.decodeSerialized(discriminatorValue, serializer) as PolymorphicJsonSerializer<B>
    }

    /** As above, written with [encoder]. */
    fun <T : Any> decodeWith(
        discriminator: String,
        encoder: KSerializer<*>,
        decoders: List<Json.(JsonElement) -> T?>,
    ): PolymorphicJsonSerializer<T> = decodeWith(
        id = discriminator,
        encoder = { value: T ->
            @Suppress("UNCHECKED_CAST")
            encodeToJsonElement(encoder as SerializationStrategy<T>, value)
        },
        decoders = decoders,
    )
}

/** [decodeSerialized] of one type with the default decoders and check. */
public fun <T : Any> decodeSerializedWithDefaults(serialName: String, serializer: KSerializer<T>): PolymorphicJsonSerializer<T> {
    @Suppress("UNCHECKED_CAST")
    return decodeSerialized(serialName, serializer) as PolymorphicJsonSerializer<T>
}
