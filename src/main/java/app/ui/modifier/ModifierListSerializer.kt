/*
 * Converts a FlatCombinedModifier to and from a JSON array with one element per item. Each item
 * goes through the polymorphic Modifier serializer of the Json instance that is doing the work. As
 * a DataKey it also exposes a serial name taken from its descriptor and an isValid check that
 * accepts arrays only. Both directions throw SerializationException for encoders or decoders that
 * are not JSON ones.
 */
package app.ui.modifier

import json.polymorphic.DataKey
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonArray
import modifier.FlatCombinedModifier
import modifier.Modifier

/**
 * Stores a [FlatCombinedModifier] as a JSON array of its modifiers.
 * Only JSON encoders and decoders are supported.
 */
object ModifierListSerializer : DataKey<FlatCombinedModifier> {

    /**
     * The descriptor declares no elements and only carries the qualified class name.
     * requireNotNull fails at initialisation if that name were absent, as it is for local or
     * anonymous classes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(FlatCombinedModifier::class.qualifiedName)
    )

    override val serialName: String get() = descriptor.serialName

    override fun isValid(element: JsonElement): Boolean {
        return element is JsonArray
    }

    override fun deserialize(decoder: Decoder): FlatCombinedModifier {
        // jsonArray throws when the decoded element is not an array, for example an object. Using
        // decoder.json applies the caller's configuration to every nested Modifier.
        return if (decoder is JsonDecoder) {
            FlatCombinedModifier(
                decoder.decodeJsonElement().jsonArray.map {
                    decoder.json.decodeFromJsonElement<Modifier>(it)
                }
            )
        } else {
            throw SerializationException("This class can be loaded only by JSON")
        }
    }

    override fun serialize(encoder: Encoder, value: FlatCombinedModifier) {
        if (encoder is JsonEncoder) {
            val array = buildJsonArray {
                value.items.forEach {
                    val json = encoder.json
                    add(json.encodeToJsonElement<Modifier>(it))
                }
            }
            encoder.encodeJsonElement(array)
        } else {
            throw SerializationException("This class can be loaded only by JSON")
        }
    }
}
