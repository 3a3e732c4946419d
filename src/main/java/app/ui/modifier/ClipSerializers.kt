/*
 * Defines two modifier serializers: a constant keyed "ClipToBounds" that stands for the modifier
 * built by fromDefaults(), and a "Clip" serializer that writes the value through the polymorphic
 * Modifier encoder and reads a Shape either nested under "shape" or given directly, then passes it
 * to fromAlignment.
 */
package app.ui.modifier

import app.shape.Shape
import json.polymorphic.decodeWith
import json.polymorphic.discriminatedConstant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import modifier.Modifier
import modifier.ModifierFactory.fromAlignment
import modifier.ModifierFactory.fromDefaults

val clipToBoundsSerializer = discriminatedConstant("ClipToBounds", fromDefaults())

val clipSerializer = decodeWith<Modifier>(
    "Clip",
    encoder = { value -> encodeToJsonElement<Modifier>(value) },
    decoders = listOf(
        // An object holding the shape under "shape"
        { value ->
            (value as? JsonObject)?.get("shape")
                ?.let { fromAlignment(decodeFromJsonElement<Shape>(it)) }
        },
        // The shape itself
        { value ->
            fromAlignment(decodeFromJsonElement<Shape>(value))
        }
    )
)
