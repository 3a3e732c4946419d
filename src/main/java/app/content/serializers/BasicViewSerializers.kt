/*
 * Holds the decoders for the simpler view kinds, which ViewSerializer uses in both its children
 * list and its encoding selector. Box, circular progress indicator, constraint layout and text
 * each pair a serial name with their generated serializer. Spacer instead has hand-written
 * functions that write and read only its modifier.
 */
package app.content.serializers

import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import json.polymorphic.decodeSerialized
import json.polymorphic.decodeWith
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import modifier.Modifier

object BasicViewSerializers {

    internal val boxSerializer = decodeSerialized(
        serialName = "Box",
        serializer = Box.serializer()
    )
    internal val circularProgressSerializer = decodeSerialized(
        serialName = "CircularProgressIndicator",
        serializer = CircularProgressIndicator.serializer()
    )
    internal val constraintLayoutSerializer = decodeSerialized(
        serialName = "ConstraintLayout",
        serializer = ConstraintLayout.serializer()
    )
    internal val textSerializer = decodeSerialized(
        serialName = "Text",
        serializer = Text.serializer()
    )
    /**
     * Encoding writes only the Modifier, so Spacer(m) becomes the JSON for m, which is the bare
     * form the second decoder reads. The value is typed Any and cast to Spacer, so only spacers
     * may reach this encoder.
     */
    internal val spacerSerializer: PolymorphicJsonSerializer<Any> = decodeWith(
        serialName = "Spacer",
        // a spacer is written as its modifier
        { json: Json, value: Any? -> json.encodeToJsonElement<Modifier>((value as Spacer).modifier) },
        decoders = listOf(
            ({ json: Json, el: JsonElement ->
                // object form with a "modifier" entry
                (el as? JsonObject)?.get("modifier")?.let {
                    // The first decoder takes an object that has a "modifier" entry. Any other
                    // element gives null here and is then read by the second decoder as a bare
                    // Modifier.
                    Spacer(json.decodeFromJsonElement<Modifier>(it))
                }
            }),
            ({ json: Json, el: JsonElement ->
                Spacer(json.decodeFromJsonElement<Modifier>(el))
            })
        )
    )
}
