/*
 * Defines JSON serializers for TextDrawStyle and for its ColorStyle and Unspecified cases, and
 * joins them into one polymorphic serializer. On encode, TextDrawStyleSelector picks the case
 * serializer from the value's runtime type. A ColorStyle is written as just its Color2. Decoding a
 * ColorStyle accepts either an object whose "value" field holds the color or the color's own JSON.
 */
package app.style

import text.style.ColorStyle
import text.style.TextDrawStyle
import graphics.Color2
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import json.polymorphic.DiscriminatedConstants
import json.polymorphic.toSelectors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/**
 * The cast is unchecked; the encoder and both decoders passed in handle only ColorStyle.
 */
@Suppress("UNCHECKED_CAST")
val colorStyleSerializer: PolymorphicJsonSerializer<ColorStyle> =
    decodeWith(
        serialName = "ColorStyle",
        encoder = ColorStyleEncoder::encode,
        decoders =
            listOf(
                ColorStyleDecoder::decode,
                ColorStyleFallbackDecoder::decode,
            ),
    ) as PolymorphicJsonSerializer<ColorStyle>

/**
 * Unspecified is a single constant, so it is tied to the "Unspecified" discriminator instead of
 * carrying data.
 */
val unspecifiedSerializer: PolymorphicJsonSerializer<TextDrawStyle.Unspecified> =
    DiscriminatedConstants.discriminatedConstant("Unspecified", TextDrawStyle.Unspecified)

val textDrawStyleSerializer: PolymorphicJsonSerializer<TextDrawStyle> =
    PolymorphicJsonSerializer(
        "TextDrawStyle",
        listOf(
            unspecifiedSerializer,
            colorStyleSerializer,
        ).toSelectors(),
        TextDrawStyleSelector::select,
    )

private object TextDrawStyleSelector {
    // The when has no else branch. Adding a TextDrawStyle subtype stops this from compiling until
    // that subtype gets its own branch.
    fun select(value: TextDrawStyle): PolymorphicJsonSerializer<out TextDrawStyle> =
        when (value) {
            is ColorStyle -> colorStyleSerializer
            TextDrawStyle.Unspecified -> unspecifiedSerializer
        }
}

private object ColorStyleEncoder {
    @Suppress("UNUSED_PARAMETER")
    fun encode(
        serializer: Json,
        value: Any?,
    ): JsonElement {
        // The cast throws for any value that is not a ColorStyle, including null.
        val colorStyle = value as ColorStyle
        return serializer.encodeToJsonElement(
            serializer.serializersModule.serializer<Color2>(),
            colorStyle.color,
        )
    }
}

private object ColorStyleDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(
        serializer: Json,
        value: JsonElement,
    ): ColorStyle? {
        // Returns null for a non-object, or for an object without "value". For example, a color
        // written directly in its own JSON form returns null here and is read by
        // ColorStyleFallbackDecoder.
        val colorElement = (value as? JsonObject)?.get("value") ?: return null
        val color =
            serializer.decodeFromJsonElement(
                serializer.serializersModule.serializer<Color2>(),
                colorElement,
            )
        return ColorStyle(color)
    }
}

private object ColorStyleFallbackDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(
        serializer: Json,
        value: JsonElement,
    ): ColorStyle {
        // Decodes the whole element as a Color2. Input that is not a valid Color2 throws here
        // rather than returning null.
        val color =
            serializer.decodeFromJsonElement(
                serializer.serializersModule.serializer<Color2>(),
                value,
            )
        return ColorStyle(color)
    }
}
