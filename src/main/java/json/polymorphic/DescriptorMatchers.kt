package json.polymorphic

import jsonhelpers.JsonHelpers
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Return a predicate that matches object elements whose declared type or keys match the given DataKey.
 */
public fun descriptorMatcher(key: DataKey): (JsonElement) -> Boolean =
    { element ->
        element is JsonObject && (
            JsonHelpers.isTypeEqual(element, key.key) ||
            JsonHelpers.containsKeyIgnoreCase(element, key.key)
        )
    }
