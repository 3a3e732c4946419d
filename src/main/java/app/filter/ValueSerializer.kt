package app.filter

import app.registry.SerializerEntry
import app.registry.createEntries
import app.registry.findSerializer
import app.result.Value
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encoding dispatches on the runtime kind of the Value. Decoding goes through a polymorphic
 * serializer over every registry entry plus the simple form.
 */
class ValueSerializer(
    simpleSerializer: SimpleValueSerializer,
    list: List<SerializerEntry>,
) : KSerializer<Value> {

    // Picks the serializer matching the runtime kind of the value.
    private class ValueTypeSelector(
        private val list: List<SerializerEntry>,
        private val simpleSerializer: SimpleValueSerializer
    ) {

        /**
         * The when has no else, so Value is sealed into Simple and Structured. A Structured value
         * with no registry entry fails in findSerializer.
         */
        fun selectSerializer(value: Value): KSerializer<*> = when (value) {
            is Value.Simple -> simpleSerializer
            is Value.Structured -> findSerializer(list, value)
        }
    }

    companion object {
        fun create(
            serializer: KSerializer<*>,
            list: List<*>
        ): ValueSerializer =
            ValueSerializer(
                simpleSerializer = SimpleValueSerializer(serializer),
                list = createEntries(list, listOf(serializer))
            )
    }

    private val delegate = PolymorphicJsonSerializer<Value>(
        typeKey = "Value",
        types = list.map { it.serializer } + simpleSerializer,
        encoder = ValueTypeSelector(list, simpleSerializer)::selectSerializer
    )

    override fun deserialize(decoder: Decoder): Value {
        return delegate.deserialize(decoder)
    }

    fun encodeValue(encoder: Encoder, value: Value) {
        delegate.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Value) {
        encodeValue(encoder, value)
    }
}
