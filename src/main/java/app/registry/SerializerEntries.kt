package app.registry

import app.serialization.spec.PluggableGenericSerializerSpec
import json.polymorphic.DataKey
import kotlinx.serialization.KSerializer

/** One kind of pending value: its serializer, built for the value's type, and the test for its values. */
class SerializerEntry(
    val serializer: DataKey<*>,
    val matcher: (Any?) -> Boolean,
)

/**
 * The entries of the registered [definitions] (PluggableGenericSerializerSpec), each serializer
 * built for [typeArguments], the serializers of the value's type arguments.
 */
fun createEntries(definitions: List<*>, typeArguments: List<KSerializer<*>>): List<SerializerEntry> =
    definitions.filterIsInstance<PluggableGenericSerializerSpec>().map { spec ->
        SerializerEntry(spec.serializerFactory(typeArguments), spec.matcher)
    }

/** The serializer of the first entry that takes [value]. */
fun findSerializer(entries: List<SerializerEntry>, value: Any?): DataKey<*> =
    requireNotNull(entries.firstOrNull { it.matcher(value) }) { "No serializer is registered for $value" }.serializer
