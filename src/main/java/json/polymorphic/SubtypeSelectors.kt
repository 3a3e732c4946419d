package json.polymorphic

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Create decoder selectors from subtype keys. Returns a list of functions that,
 * when called with a Json instance and element, return the deserialized subtype
 * if the element matches the given key, otherwise null.
 */
public fun List<DataKey<*>>.toSelectors(): List<(Json, JsonElement) -> Any?> = map { key ->
    { decoder: Json, element: JsonElement ->
        if (key.isValid(element)) decoder.decodeFromJsonElement(key, element) else null
    }
}
