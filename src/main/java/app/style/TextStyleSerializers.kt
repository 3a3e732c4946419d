/*
 * Serializes TextStyle with its generated serializer and adds one decoder for a flattened JSON
 * object whose text fields sit at the top level. TextStyleDecoder reads localStyle, textAlign,
 * textColor, textDecoration and visualTransformation from that object, fills missing ones with
 * defaults, and builds the TextStyle from them.
 */
package app.style

import app.result.Status
import text.style.StyleRef
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextStyle
import text.style.VisualTransformation
import graphics.Color2
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

val textStyleSerializer: PolymorphicJsonSerializer<TextStyle> =
    PolymorphicJsonSerializer(
        serializer = TextStyle.serializer(),
        deserializers = listOf(TextStyleDecoder::decode),
    )

private object TextStyleDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(
        serializer: Json,
        value: JsonElement,
    ): TextStyle? {
        // This throws when the element is not a JSON object, so a string or an array fails here
        // instead of returning null.
        val json = value.jsonObject
        val textAlignJson = json["textAlign"]
        val textColorJson = json["textColor"]
        val textDecorationJson = json["textDecoration"]
        val visualTransformationJson = json["visualTransformation"]
        // localStyle is not in this list. For example, {"localStyle": ...} with no text key still
        // returns null.
        val hasCompositionKeys =
            listOf(
                textColorJson,
                textAlignJson,
                textDecorationJson,
                visualTransformationJson,
            ).any { it != null }
        // Only the flattened form with at least one text key is handled here.
        if (!hasCompositionKeys) return null
        // An absent key and an explicit JSON null both end up as the default style's localStyle, because the
        // null decode falls through the elvis.
        val localStyle =
            json["localStyle"]
                ?.let { serializer.decodeFromJsonElement(serializer.serializersModule.serializer<Status<StyleRef>?>(), it) }
                ?: TextStyle.DEFAULT.localStyle
        // textAlign, textDecoration and visualTransformation stay null when the key is absent or
        // holds JSON null. Only localStyle and textColor get defaults.
        val textAlign = textAlignJson?.let { serializer.decodeFromJsonElement(TextAlign.serializer().nullable, it) }
        // Both an absent key and an explicit null fall back to Color2.Unset. For example,
        // {"textAlign": ...} alone gives textColor Unset.
        val textColor =
            textColorJson?.let {
                serializer.decodeFromJsonElement(serializer.serializersModule.serializer<Color2?>(), it)
            } ?: Color2.Unset
        val textDecoration = textDecorationJson?.let { serializer.decodeFromJsonElement(TextDecoration.serializer().nullable, it) }
        val visualTransformation =
            visualTransformationJson?.let { serializer.decodeFromJsonElement(VisualTransformation.serializer().nullable, it) }
        // The arguments are positional, so their order must match TextStyle's constructor.
        return TextStyle(localStyle, textAlign, textColor, textDecoration, visualTransformation)
    }
}
