package app.filter

import app.registry.SerializerEntry
import app.registry.createEntries
import app.registry.findSerializer
import app.result.Status
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A Status (the content's Value): encoding dispatches on its runtime kind. Decoding goes through a polymorphic
 * serializer over every registry entry plus the simple form.
 */
class ValueSerializer(
    simpleSerializer: SimpleValueSerializer,
    list: List<SerializerEntry>,
) : KSerializer<Status<*>> {

    // Picks the serializer matching the runtime kind of the value.
    private class ValueTypeSelector(
        private val list: List<SerializerEntry>,
        private val simpleSerializer: SimpleValueSerializer
    ) {

        /**
         * The when has no else, so Status is sealed into Simple and Pending. A Pending value
         * with no registry entry fails in findSerializer.
         */
        fun selectSerializer(value: Status<*>): KSerializer<*> = when (value) {
            is Status.Simple -> simpleSerializer
            is Status.Pending -> findSerializer(list, value)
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

    private val delegate = PolymorphicJsonSerializer<Status<*>>(
        "Value",
        (list.map { it.serializer } + simpleSerializer).toSelectors(),
        ValueTypeSelector(list, simpleSerializer)::selectSerializer
    )

    override fun deserialize(decoder: Decoder): Status<*> {
        return delegate.deserialize(decoder)
    }

    fun encodeValue(encoder: Encoder, value: Status<*>) {
        delegate.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Status<*>) {
        encodeValue(encoder, value)
    }
}
