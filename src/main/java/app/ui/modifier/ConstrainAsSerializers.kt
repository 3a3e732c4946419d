/*
 * Builds the serializers for ConstrainAsModifier. One uses the class's own generated serializer
 * under the name "ConstrainAs". The other matches keys of the form constrainAs(...) and turns the
 * key text into a ConstraintRef through decodeKey and ConstraintNames.toName. Its value is either
 * a bare array of links or an object of optional fields.
 */
package app.ui.modifier

import app.constraint2.ConstraintNames
import app.constraint2.ConstraintSpec
import app.constraint2.Dimension
import app.constraint2.Visibility
import app.result.Status
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeSerialized
import json.polymorphic.newKeyMatcher
import json.polymorphic.singleChildDecoder
import jsonhelpers.decodeKey
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import modifier.ConstrainAsModifier
import app.constraint2.ConstraintRef
import modifier.FillModifiers

val constrainAsSerializer: PolymorphicJsonSerializer<*> =
    decodeSerialized("ConstrainAs", ConstrainAsModifier.serializer())

val constrainAsSerializers: List<PolymorphicJsonSerializer<*>?> = listOf(
    constrainAsSerializer,
    // Entries keyed as constrainAs(ref); the ref is taken from the key
    singleChildDecoder<ConstrainAsModifier>(
        name = "constrainAs(ref)",
        default = { buildJsonObject {} },
        decoders = listOf(
            // The value is only the list of links
            { key, value ->
                if (value !is JsonArray) {
                    // A non-array value gives null here, and the object form is left to the other
                    // decoder.
                    null
                } else {
                    ConstrainAsModifier(
                        ref = ConstraintRef(ConstraintNames.toName(key.decodeKey())),
                        links = decodeFromJsonElement<List<ConstraintSpec>>(value)
                    )
                }
            },
            // The value is an object with optional width, height, visibility and links
            { key, value ->
                val width = value.jsonObject["width"]?.let { decodeFromJsonElement<Dimension?>(it) } ?: Dimension.default
                // value.jsonObject throws when the value is not a JSON object, so this decoder
                // only handles objects. A missing "width" or "height", or one that decodes to
                // null, becomes Dimension.default.
                val height = value.jsonObject["height"]?.let { decodeFromJsonElement<Dimension?>(it) } ?: Dimension.default
                val visibility =
                    value.jsonObject["visibility"]?.let { decodeFromJsonElement<Status<Visibility>?>(it) } ?: FillModifiers.getVisibleModifier()
                // Without "links" the modifier gets an empty list, and a missing or null
                // "visibility" falls back to FillModifiers.getVisibleModifier().
                val links = value.jsonObject["links"]?.let { decodeFromJsonElement<List<ConstraintSpec>>(it) } ?: emptyList()
                // The ref is built from the matched key exactly as in the array form, so a key
                // such as constrainAs(title) names the same ref whichever value form follows it.
                ConstrainAsModifier(
                    ref = ConstraintRef(ConstraintNames.toName(key.decodeKey())),
                    width = width,
                    height = height,
                    visibility = visibility,
                    links = links
                )
            }
        ),
        keyMatcher = newKeyMatcher("constrainAs(", ")")
    )
)
