/*
 * Defines the Ripple variant of indication JSON from RippleIndication's serializer plus two extra
 * decoders. Each extra decoder returns null when the element does not fit its shape. One decoder
 * reads a bare primitive and the other reads an object, and they fill defaults differently.
 */
package app.ui.indication

import app.settings2.RippleIndication
import app.settings2.StateFactory
import graphics.Color2
import json.polymorphic.PolymorphicDecoders
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import app.shape.CornerSize

val ripple = PolymorphicDecoders.decodeSerialized(
    "Ripple",
    RippleIndication.serializer(),
    decoders = listOf(
        // Reads a bare primitive as the ripple radius
        decoder@{ format, jsonElement ->
            val json = jsonElement as? JsonPrimitive ?: return@decoder null
            val cornerSize = json.content ?: return@decoder null
            // The primitive's text is decoded as a CornerSize. The result is bounded and uses the
            // standard default color.
            return@decoder StateFactory.createWith(true, format.decodeFromString<CornerSize>(cornerSize), Color2.Defaults.standard)
        },
        // Reads an object with radius, bounded and color
        decoder@{ format, jsonElement ->
            val cornerSizeElement = jsonElement.jsonObject["radius"] ?: return@decoder null
            val boundedElement = jsonElement.jsonObject["bounded"]
            val colorElement = jsonElement.jsonObject["color"]

            val bounded = if (boundedElement != null) {
                format.decodeFromJsonElement<Boolean?>(boundedElement)
            } else null
            val radius = format.decodeFromJsonElement<CornerSize>(cornerSizeElement)
            val color = if (colorElement != null) {
                format.decodeFromJsonElement<Color2?>(colorElement)
            } else null
            // A missing or null bounded becomes true. A missing or null color becomes
            // Color2.Unset, unlike the primitive form, which uses the standard color.
            return@decoder StateFactory.createWith(bounded ?: true, radius, color ?: Color2.Unset)
        }
    )
)
