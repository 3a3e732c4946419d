package app.ui.modifier

import app.settings2.IndicationBase
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.decodeWith
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import modifier.IndicationModifier

/**
 * Writes the indication itself; reads either an object holding it under "indication"
 * or the indication itself.
 */
val indicationSerializer: PolymorphicJsonSerializer<IndicationModifier> =
    decodeWith<IndicationModifier>(
        id = "Indication",
        encoder = { i -> encodeToJsonElement<IndicationBase>(i.indication) },
        decoders = listOf(
            { value ->
                (value as? JsonObject)?.get("indication")
                    ?.let { IndicationModifier(decodeFromJsonElement<IndicationBase>(it)) }
            },
            { value ->
                IndicationModifier(decodeFromJsonElement<IndicationBase>(value))
            }
        )
    )
