/*
 * Adapts a barrier serializer from ConstraintArraySerializers.createSerializer to the
 * DataKey<Barrier> contract and passes every member straight to it. Keys begin with the prefix
 * "createBottomBarrier(", and decoded entries become barriers through createBottomBarrier.
 */
package app.content.serializers

import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.createBottomBarrier
import json.polymorphic.DataKey
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object BottomBarrierSerializer : DataKey<Barrier> {

    /**
     * The resulting serial name is "createBottomBarrier(id)", and the id argument becomes the
     * barrier's own reference.
     */
    private val bottomBarrierSerializer = ConstraintArraySerializers.createSerializer(
        "createBottomBarrier(",
        ::createBottomBarrier
    )

    override val serialName: String get() = bottomBarrierSerializer.serialName

    override fun isValid(jsonElement: JsonElement): Boolean = bottomBarrierSerializer.isValid(jsonElement)

    override fun deserialize(decoder: Decoder): Barrier = bottomBarrierSerializer.deserialize(decoder)

    /**
     * serialize routes through here, and for any barrier the shared encoder writes an empty JSON
     * object.
     */
    fun encodeBottomBarrier(encoder: Encoder, value: Barrier) {
        bottomBarrierSerializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = bottomBarrierSerializer.descriptor

    override fun serialize(encoder: Encoder, value: Barrier) {
        encodeBottomBarrier(encoder, value)
    }
}
