package app.serialization.spec

import json.polymorphic.DataKey

/**
 * Finds the serializer of a plugged-in value: the first spec whose matcher accepts it.
 */
object SpecLookup {
    fun find(specs: List<PluggableSerializerSpec>, value: Any): DataKey<*> =
        requireNotNull(specs.firstOrNull { it.matcher(value) }) { "No serializer is plugged in for $value" }.serializer
}
