/*
 * Serializes ContentDescription semantics properties to and from JSON by passing every KSerializer
 * and DataKey member to one polymorphic serializer. That serializer is built with
 * PolymorphicDecoders.decodeWith under the discriminator "ContentDescription". Encoding writes
 * only the wrapped TextData, while decoding accepts either an object holding that TextData under
 * "value" or the bare TextData itself.
 */
package app.serialization2

import app.textdata.TextData
import kotlinx.serialization.serializer
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicDecoders
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import semantics.ContentDescription
import semantics.SemanticsBase

object ContentDescriptionSerializer : KSerializer<ContentDescription>, DataKey<ContentDescription> {

    /**
     * The first decoder yields null unless the element is a JsonObject with a "value" entry. The
     * second reads the whole element as TextData, so both {"value": …} and a plain TextData
     * element produce a ContentDescription.
     */
    private val serializer = PolymorphicDecoders.decodeWith<SemanticsBase, ContentDescription>(
        discriminatorValue = "ContentDescription",
        encodeToJsonElement = { json, value ->
            json.encodeToJsonElement(
                json.serializersModule.serializer<TextData>(),
                value.value,
            )
        },
        decoders = listOf(
            { json, element ->
                (element as? JsonObject)?.get("value")?.let {
                    ContentDescription(
                        value = json.decodeFromJsonElement(
                            json.serializersModule.serializer<TextData>(),
                            it,
                        ),
                    )
                }
            },
            { json, element ->
                ContentDescription(
                    value = json.decodeFromJsonElement(
                        json.serializersModule.serializer<TextData>(),
                        element,
                    ),
                )
            },
        ),
    )

    override val serialName = serializer.serialName

    override fun isValid(element: JsonElement): Boolean = serializer.isValid(element)

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): ContentDescription {
        // The cast narrows the delegate's result to ContentDescription; a decoded value of another
        // type would throw ClassCastException here.
        return serializer.deserialize(decoder) as ContentDescription
    }

    fun encodeContentDescription(encoder: Encoder, value: ContentDescription) {
        serializer.serialize(encoder, value)
    }

    override fun serialize(encoder: Encoder, value: ContentDescription) {
        // Routes through encodeContentDescription so both entry points write the same output.
        ContentDescriptionSerializer.encodeContentDescription(encoder, value)
    }
}
