/*
 * Builds the readers for OnCustomEvent and gathers them in one list. There are three: the default
 * form named "OnCustomEvent", a string form whose text sits between "OnCustomEvent(" and ")", and
 * a keyed form whose key carries the name between the same markers. In the string and keyed forms
 * the name is unquoted and then parsed as TextData JSON; only the keyed form also reads a value.
 */
package app.serialization2

import app.textdata.TextData
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.createSealedSerializer
import json.polymorphic.decodeSerializedWithDefaults
import json.polymorphic.newKeyMatcherWithDefaults
import json.polymorphic.newValueMatcherWithDefaults
import json.polymorphic.singleChildDecoder
import jsonhelpers.unquoted
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import semantics.OnCustomEvent

/**
 * Also the first entry of serializers below.
 */
val customEventSerializer: PolymorphicJsonSerializer<OnCustomEvent> = decodeSerializedWithDefaults(
    "OnCustomEvent",
    OnCustomEvent.serializer()
)

val serializers: List<PolymorphicJsonSerializer<*>> = listOf(
    customEventSerializer,
    // Reads the event name from the OnCustomEvent(name) string form
    createSealedSerializer(
        "OnCustomEvent(name)",
        { _: OnCustomEvent, _: Json -> "" },
        { json: Json, data: String ->
            val unquotedEventName = data.unquoted
            // Once unquoted, the name must be valid TextData JSON; otherwise decoding throws.
            val textData = json.decodeFromString<TextData>(unquotedEventName)
            OnCustomEvent(
                name = textData
            )

        },
        newValueMatcherWithDefaults(
            prefix = "OnCustomEvent(",
            suffix = ")"
        )
    ),
    singleChildDecoder(
        "OnCustomEvent(name)",
        { _: Json, _: OnCustomEvent -> buildJsonObject { } },
        listOf({ json: Json, eventName: String, location: JsonElement ->
            val unquotedEventName = eventName.unquoted
            val textData = json.decodeFromString<TextData>(unquotedEventName)
            // The value under the matched key must be an object mapping strings to TextData, for
            // example {"a": ...}; any other shape throws.
            val scriptsMap = json.decodeFromJsonElement<Map<String, TextData>>(location)

            // Only the keyed form fills extra; the string form leaves it at its default.
            OnCustomEvent(
                name = textData,
                extra = scriptsMap
            )

        }),
        newKeyMatcherWithDefaults(
            prefix = "OnCustomEvent(",
            suffix = ")"
        )
    )
)
