package json.polymorphic

import jsonhelpers.containsKeyIgnoreCase
import jsonhelpers.isTypeEqual
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Return a predicate that matches object elements whose declared type or keys match the given DataKey.
 */
public fun descriptorMatcher(key: DataKey<*>): (JsonElement) -> Boolean =
    { element ->
        element is JsonObject && (
            element.isTypeEqual(key.serialName) ||
            element.containsKeyIgnoreCase(key.serialName)
        )
    }
