/*
 * Defines JSON serialization for Brush: solidColorDescriptor reads and writes a SolidColor, and
 * brushDescriptor offers it as the only polymorphic choice.
 */
package app.painter.serial

import app.painter.Brush
import app.painter.SolidColor
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import json.polymorphic.toSelectors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Writing keeps only the color value, so a written SolidColor comes back through the bare-color
 * decoder below.
 */
val solidColorDescriptor =
    decodeWith(serialName = "SolidColor", encoder = { json: Json, v: Any? ->
        json.encodeToJsonElement((v as SolidColor).color)
    }, decoders = listOf(
        // Accepts either an object carrying the color under "color" or the bare color itself.
        { json: Json, ov: JsonElement ->
            (ov as? JsonObject)?.get("color")?.let {
                SolidColor(
                    color = json.decodeFromJsonElement(
                        it
                    )
                )
            }
        },
        { json: Json, ov: JsonElement ->
            SolidColor(
                color = json.decodeFromJsonElement(
                    ov
                )
            )
        }
    )
    )

/**
 * The when over Brush has a single SolidColor branch and no else, so Brush has no other subtype;
 * any further subtype would need its own entry in both selectors and that when.
 */
val brushDescriptor = PolymorphicJsonSerializer<Brush>(
    serialName = "Brush",
    selectors = listOf(solidColorDescriptor).toSelectors(),
    serializerFor = { v: Brush ->
        when (v) {
            is SolidColor -> {
                solidColorDescriptor
            }
        }
    }
)
