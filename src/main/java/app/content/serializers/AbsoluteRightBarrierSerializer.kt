/*
 * Adapts a barrier serializer from ConstraintArraySerializers.createSerializer to the
 * DataKey<Barrier> contract and passes every member straight to it. Keys begin with the prefix
 * "createAbsoluteRightBarrier(", and decoded entries become barriers through
 * createAbsoluteRightBarrier.
 */
package app.content.serializers

import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.createAbsoluteRightBarrier
import json.polymorphic.DataKey
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object AbsoluteRightBarrierSerializer : DataKey<Barrier> {

    /**
     * The resulting serial name is "createAbsoluteRightBarrier(id)", and the id argument becomes
     * the barrier's own reference.
     */
    private val barrierSerializer = ConstraintArraySerializers.createSerializer(
        "createAbsoluteRightBarrier(",
        ::createAbsoluteRightBarrier
    )

    override val serialName: String get() = barrierSerializer.serialName

    override fun isValid(jsonElement: JsonElement): Boolean = barrierSerializer.isValid(jsonElement)

    override fun deserialize(decoder: Decoder): Barrier = barrierSerializer.deserialize(decoder)

    /**
     * serialize routes through here, and for any barrier the shared encoder writes an empty JSON
     * object.
     */
    fun encodeBarrier(encoder: Encoder, value: Barrier) {
        barrierSerializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = barrierSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Barrier) {
        encodeBarrier(encoder, value)
    }
}
