package app.serialization.spec

import json.polymorphic.DataKey

/**
 * Unlike PluggableSerializerSpec, this builds the serializer per value, and matcher also accepts
 * null.
 */
data class PluggableGenericSerializerSpec(
    val serializerFactory: (Any?) -> DataKey<*>,
    val matcher: (Any?) -> Boolean
) {
    companion object
}
