package app.filter

import app.result.Value
import kotlinx.serialization.modules.SerializersModule

object ValueSerializersModule {

    fun buildValueModule(definitions: List<*>): SerializersModule {
        return SerializersModule {
            // Value takes one type argument, so args[0] is its serializer, for example Int's
            // serializer for Value<Int>.
            contextual(Value::class) { args ->
                val serializer = args[0]
                ValueSerializer.create(serializer, definitions)
            }
        }
    }
}
