package app.filter

import app.result.Status
import kotlinx.serialization.modules.SerializersModule

object ValueSerializersModule {

    fun buildValueModule(definitions: List<*>): SerializersModule {
        return SerializersModule {
            // Status takes one type argument, so args[0] is its serializer, for example Int's
            // serializer for Status<Int>.
            contextual(Status::class) { args ->
                val serializer = args[0]
                ValueSerializer.create(serializer, definitions)
            }
        }
    }
}
