/*
 * Provides the Image serializer. decodeSerialized is given the generated Image.serializer() under
 * the name "Image" plus ImageDecoder, which reads a JSON object key by key, decodes each part with
 * the supplied Json and builds the Image itself.
 */
package app.content.serializers

import app.dynamiccontent.entity.Image
import graphics.ColorFilter2
import app.layout.ContentScale
import app.painter.Painter
import app.textdata.TextData
import json.polymorphic.decodeSerialized
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import modifier.Modifier

val imageSerializer =
    decodeSerialized(
        "Image",
        Image.serializer(),
        decoders = listOf(ImageDecoder),
    )

private object ImageDecoder : Function2<Json, JsonElement, Image?> {
    private fun decodeImage(
        json: Json,
        element: JsonElement,
    ): Image? {
        // element.jsonObject throws if the element is not a JSON object. A missing "painter"
        // returns null instead of failing, while a painter without "contentDescription" throws
        // SerializationException, so contentDescription is required whenever painter is present.
        val painterData = element.jsonObject["painter"] ?: return null
        val contentDescriptionData = element.jsonObject["contentDescription"] ?: throw SerializationException("Missing \"contentDescription\" data")
        val modifierData = element.jsonObject["modifier"]
        val contentScaleData = element.jsonObject["contentScale"]
        val colorFilterData = element.jsonObject["colorFilter"]

        // Absent optional fields get defaults: Modifier, ContentScale.Fit and no color
        // filter. An explicit JSON null decodes through the nullable type and falls back to the
        // same default.
        return Image(
            painter =
            json.decodeFromJsonElement<Painter>(painterData),
            contentDescription =
            json.decodeFromJsonElement<TextData>(contentDescriptionData),
            modifier =
                modifierData?.let { json.decodeFromJsonElement<Modifier?>(it) }
                    ?: Modifier,
            contentScale =
            contentScaleData?.let { json.decodeFromJsonElement<ContentScale?>(it) }
                ?: ContentScale.Fit,
            colorFilter =
            colorFilterData?.let { json.decodeFromJsonElement<ColorFilter2?>(it) },
        )
    }

    // Adapts decodeImage to Function2 so the object can sit in the decoders list; p1 is the Json
    // instance and p2 the element.
    override fun invoke(
        p1: Json,
        p2: JsonElement,
    ): Image? = decodeImage(p1, p2)
}
