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

/** [descriptorMatcher] for this key, as the serializers of the content call it. */
public fun DataKey<*>.defaultMatcher(element: JsonElement): Boolean = descriptorMatcher(this)(element)

/** [descriptorMatcher] as the state actions' serializers call it. */
object DescriptorMatchers {
    fun matcher(key: DataKey<*>): (JsonElement) -> Boolean = descriptorMatcher(key)
}
