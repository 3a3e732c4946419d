package app.serialization.spec

import json.polymorphic.DataKey
import kotlin.reflect.KClass

/**
 * Pairs one fixed serializer with a predicate over non-null values.
 */
data class PluggableSerializerSpec(
    val serializer: DataKey<*>,
    val matcher: (Any) -> Boolean
) {
    // Matches any instance of the given class.
    constructor(kClass: KClass<*>, serializer: DataKey<*>) : this(serializer, kClass::isInstance)
}
